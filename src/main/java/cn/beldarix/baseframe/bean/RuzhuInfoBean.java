package cn.beldarix.baseframe.bean;

/**
 * A registration entry (director, script, actor, crew or rental).
 */
public class RuzhuInfoBean {

    /**
     * id and userId are separate ints, so this record's own key and the owner's id can differ.
     */
    private int id;
    private int userId;
    private String photo;
    private String name;
    private String occupation;
    private String nativePlace;
    /**
     * categoryId is a String while movieTypeId below is an int, so the two ids are stored and
     * compared differently, and categoryId can hold text the int fields cannot.
     */
    private String categoryId;
    private String categoryName;
    private String performerType;
    private String works;
    private String achievement;
    /**
     * workStatus accepts any int and reads 0 until set, so an unset status cannot be told from an
     * explicit 0.
     */
    private int workStatus;
    /**
     * Start and end are stored as strings, so no ordering between them is checked; an end before
     * the start is kept as given.
     */
    private String startTimeStr;
    private String endTimeStr;
    private String collaborateBackstageCrew;
    private String author;
    private int movieTypeId;
    private String movieTypeName;
    private String theme;
    private int isCopyright;
    private String copyrightNo;
    /**
     * amount and price are strings, so they keep any formatting given but must be parsed before
     * any arithmetic.
     */
    private String amount;
    private String price;
    /**
     * contact, contactPhone and contactAddress are free text with no format check.
     */
    private String contact;
    private String contactPhone;
    private String contactAddress;
    /**
     * Each sign string is paired with the url after it; the pairs are separate fields, and nothing
     * ties a sign to its url.
     */
    private String singleSign;
    private String singleUrl;
    private String experienceSign;
    private String experienceUrl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOccupation() {
        return occupation;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public String getNativePlace() {
        return nativePlace;
    }

    public void setNativePlace(String nativePlace) {
        this.nativePlace = nativePlace;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getPerformerType() {
        return performerType;
    }

    public void setPerformerType(String performerType) {
        this.performerType = performerType;
    }

    public String getWorks() {
        return works;
    }

    public void setWorks(String works) {
        this.works = works;
    }

    public String getAchievement() {
        return achievement;
    }

    public void setAchievement(String achievement) {
        this.achievement = achievement;
    }

    public int getWorkStatus() {
        return workStatus;
    }

    public void setWorkStatus(int workStatus) {
        this.workStatus = workStatus;
    }

    public String getStartTimeStr() {
        return startTimeStr;
    }

    public void setStartTimeStr(String startTimeStr) {
        this.startTimeStr = startTimeStr;
    }

    public String getEndTimeStr() {
        return endTimeStr;
    }

    public void setEndTimeStr(String endTimeStr) {
        this.endTimeStr = endTimeStr;
    }

    public String getCollaborateBackstageCrew() {
        return collaborateBackstageCrew;
    }

    public void setCollaborateBackstageCrew(String collaborateBackstageCrew) {
        this.collaborateBackstageCrew = collaborateBackstageCrew;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public int getMovieTypeId() {
        return movieTypeId;
    }

    public void setMovieTypeId(int movieTypeId) {
        this.movieTypeId = movieTypeId;
    }

    public String getMovieTypeName() {
        return movieTypeName;
    }

    public void setMovieTypeName(String movieTypeName) {
        this.movieTypeName = movieTypeName;
    }

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public int getIsCopyright() {
        return isCopyright;
    }

    public void setIsCopyright(int isCopyright) {
        this.isCopyright = isCopyright;
    }

    public String getCopyrightNo() {
        return copyrightNo;
    }

    public void setCopyrightNo(String copyrightNo) {
        this.copyrightNo = copyrightNo;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getContactAddress() {
        return contactAddress;
    }

    public void setContactAddress(String contactAddress) {
        this.contactAddress = contactAddress;
    }

    public String getSingleSign() {
        return singleSign;
    }

    public void setSingleSign(String singleSign) {
        this.singleSign = singleSign;
    }

    public String getSingleUrl() {
        return singleUrl;
    }

    public void setSingleUrl(String singleUrl) {
        this.singleUrl = singleUrl;
    }

    public String getExperienceSign() {
        return experienceSign;
    }

    public void setExperienceSign(String experienceSign) {
        this.experienceSign = experienceSign;
    }

    public String getExperienceUrl() {
        return experienceUrl;
    }

    public void setExperienceUrl(String experienceUrl) {
        // Like every setter in this class, it stores the argument as given, null included.
        this.experienceUrl = experienceUrl;
    }
}
