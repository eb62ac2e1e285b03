/*
 * A getter/setter holder for the signed-in account's id, token and profile basics. It extends
 * nothing, so unlike PersonInfoBean it carries no row state and is not Serializable.
 */
package cn.beldarix.baseframe.basebean;

/**
 * What a login or registration answers with and LoginUtil stores.
 */
public class LoginInfoBean {

    /**
     * userId and vipStatus read 0 when never set.
     */
    private int userId;
    /**
     * Stays as set until setToken replaces it; this class never clears it itself.
     */
    private String token;
    private String phone;
    private String nickname;
    private String headIcon;
    private int vipStatus;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadIcon() {
        return headIcon;
    }

    public void setHeadIcon(String headIcon) {
        this.headIcon = headIcon;
    }

    public int getVipStatus() {
        return vipStatus;
    }

    public void setVipStatus(int vipStatus) {
        this.vipStatus = vipStatus;
    }
}
