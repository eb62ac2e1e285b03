package cn.beldarix.baseframe.basebean;

/**
 * An agreement or configuration text from platform/getProtocol.
 */
public class XieyiBean {

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
