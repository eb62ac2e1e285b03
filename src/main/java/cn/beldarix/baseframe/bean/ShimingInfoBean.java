/*
 * Holds one record of an int id, an int status and five strings named realName, cardNo, cardJust,
 * cardBack and realPhone. Its getters and setters store and return the values unchanged.
 */
package cn.beldarix.baseframe.bean;

/**
 * A real-name (personal) or company verification record.
 */
public class ShimingInfoBean {

    private int id;
    /**
     * status is any int; an unset record reads 0, which the class does not tell apart from a
     * status explicitly set to 0.
     */
    private int status;
    private String realName;
    /**
     * cardNo is a string, so leading zeros and non-digit characters survive as given.
     */
    private String cardNo;
    private String cardJust;
    private String cardBack;
    private String realPhone;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getCardJust() {
        return cardJust;
    }

    public void setCardJust(String cardJust) {
        this.cardJust = cardJust;
    }

    public String getCardBack() {
        return cardBack;
    }

    public void setCardBack(String cardBack) {
        this.cardBack = cardBack;
    }

    public String getRealPhone() {
        return realPhone;
    }

    public void setRealPhone(String realPhone) {
        this.realPhone = realPhone;
    }
}
