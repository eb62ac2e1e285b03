/*
 * One record of an int id, a content text, a result text and a long createTime, exposed by getters
 * and setters with no logic.
 */
package cn.beldarix.baseframe.bean;

/**
 * A message left for customer service and its answer.
 */
public class LiuyanListInfoBean {

    private int id;
    private String content;
    /**
     * result reads null until set, which is distinct from an empty string, so a record that was
     * never given a result can be told apart.
     */
    private String result;
    private long createTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
