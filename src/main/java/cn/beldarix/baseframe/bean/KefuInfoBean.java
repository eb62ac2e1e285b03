/*
 * Five plain fields, an int id and four strings, each set and read unchanged; the strings read
 * null until set.
 */
package cn.beldarix.baseframe.bean;

/**
 * Customer-service contact details.
 */
public class KefuInfoBean {

    private int id;
    private String wx;
    private String qq;
    /**
     * worksTime is free text rather than a parsed time, so any hours shown are whatever string was
     * stored.
     */
    private String worksTime;
    private String address;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getWx() {
        return wx;
    }

    public void setWx(String wx) {
        this.wx = wx;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getWorksTime() {
        return worksTime;
    }

    public void setWorksTime(String worksTime) {
        this.worksTime = worksTime;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
