/*
 * One item of an int id, a title, a content text and a long createTime, each stored and returned
 * unchanged with no validation.
 */
package cn.beldarix.baseframe.bean;

/**
 * A notice (system, assistant or home ticker).
 */
public class NotifyListInfoBean {

    private int id;
    private String title;
    private String content;
    /**
     * createTime is a raw long with no formatting here, so a missing time reads as 0.
     */
    private long createTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
