/*
 * A getter/setter holder for one user's profile, counts, membership, authentication and coupon
 * fields. These sit on top of the row display state from BaseDataBean, so a user can be a row in
 * the shared lists and, as a Serializable type, be written into an intent extra.
 */
package cn.beldarix.baseframe.basebean;

/**
 * A user as lists and profile pages show it.
 */
public class PersonInfoBean extends BaseDataBean {

    /**
     * Separate from the inherited idBase; nothing keeps the two equal.
     */
    private int userId;
    private String username;
    private String nickname;
    /**
     * headIcon and photo are separate strings; setting one leaves the other unchanged.
     */
    private String headIcon;
    private String photo;
    private String sign;
    /**
     * sex and age are ints that read 0 when unset, and no range is checked.
     */
    private int sex;
    private int age;
    /**
     * birthday is text while age is an int; setting one does not update the other.
     */
    private String birthday;
    private String address;
    private String position;
    private int vipStatus;
    private String vipUrl;
    /**
     * vipTime is text, while receiveExpireTime and couponExpireTime are longs, so comparing them
     * needs different code.
     */
    private String vipTime;
    /**
     * isAuthentication, isCare, isShield, isAlreadyReceive and couponStatus are ints rather than
     * booleans, and read 0 when unset.
     */
    private int isAuthentication;
    private String authenticationName;
    /**
     * A double, so fractional points are kept; sums can pick up binary rounding, e.g. 0.1 + 0.2
     * gives 0.30000000000000004.
     */
    private double integral;
    private int isCare;
    private int isShield;
    /**
     * fansNum and caresNum are text, so counting up or down means parsing them first.
     */
    private String fansNum;
    private String caresNum;
    /**
     * A plain int counter; this class sets no limit on it.
     */
    private int updateNicknameNum;
    /**
     * The contact name and phone are two independent strings; neither setter checks the other or
     * the phone's format.
     */
    private String emergencyContactName;
    private String emergencyContactPhone;
    /**
     * Holds text in any form; this class checks none.
     */
    private String code;
    private int couponStatus;
    private int isAlreadyReceive;
    /**
     * Both times are longs, so values beyond int range fit; nothing here compares them with the
     * clock.
     */
    private long receiveExpireTime;
    private long couponExpireTime;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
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

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public int getVipStatus() {
        return vipStatus;
    }

    public void setVipStatus(int vipStatus) {
        this.vipStatus = vipStatus;
    }

    public String getVipUrl() {
        return vipUrl;
    }

    public void setVipUrl(String vipUrl) {
        this.vipUrl = vipUrl;
    }

    public String getVipTime() {
        return vipTime;
    }

    public void setVipTime(String vipTime) {
        this.vipTime = vipTime;
    }

    public int getIsAuthentication() {
        return isAuthentication;
    }

    public void setIsAuthentication(int isAuthentication) {
        this.isAuthentication = isAuthentication;
    }

    public String getAuthenticationName() {
        return authenticationName;
    }

    public void setAuthenticationName(String authenticationName) {
        this.authenticationName = authenticationName;
    }

    public double getIntegral() {
        return integral;
    }

    public void setIntegral(double integral) {
        this.integral = integral;
    }

    public int getIsCare() {
        return isCare;
    }

    public void setIsCare(int isCare) {
        this.isCare = isCare;
    }

    public int getIsShield() {
        return isShield;
    }

    public void setIsShield(int isShield) {
        this.isShield = isShield;
    }

    public String getFansNum() {
        return fansNum;
    }

    public void setFansNum(String fansNum) {
        this.fansNum = fansNum;
    }

    public String getCaresNum() {
        return caresNum;
    }

    public void setCaresNum(String caresNum) {
        this.caresNum = caresNum;
    }

    public int getUpdateNicknameNum() {
        return updateNicknameNum;
    }

    public void setUpdateNicknameNum(int updateNicknameNum) {
        this.updateNicknameNum = updateNicknameNum;
    }

    public String getEmergencyContactName() {
        return emergencyContactName;
    }

    public void setEmergencyContactName(String emergencyContactName) {
        this.emergencyContactName = emergencyContactName;
    }

    public String getEmergencyContactPhone() {
        return emergencyContactPhone;
    }

    public void setEmergencyContactPhone(String emergencyContactPhone) {
        this.emergencyContactPhone = emergencyContactPhone;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getCouponStatus() {
        return couponStatus;
    }

    public void setCouponStatus(int couponStatus) {
        this.couponStatus = couponStatus;
    }

    public int getIsAlreadyReceive() {
        return isAlreadyReceive;
    }

    public void setIsAlreadyReceive(int isAlreadyReceive) {
        this.isAlreadyReceive = isAlreadyReceive;
    }

    public long getReceiveExpireTime() {
        return receiveExpireTime;
    }

    public void setReceiveExpireTime(long receiveExpireTime) {
        this.receiveExpireTime = receiveExpireTime;
    }

    public long getCouponExpireTime() {
        return couponExpireTime;
    }

    public void setCouponExpireTime(long couponExpireTime) {
        this.couponExpireTime = couponExpireTime;
    }
}
