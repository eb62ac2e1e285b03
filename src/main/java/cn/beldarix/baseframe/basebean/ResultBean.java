package cn.beldarix.baseframe.basebean;

/**
 * Outcome of a toggle request (like, follow, collect, shield): the new state and the new count.
 */
public class ResultBean {

    private int result;
    private String no;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }
}
