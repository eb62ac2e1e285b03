/*
 * Holds a flat set of fields on top of BaseDataBean: ids and flags, production details, role and
 * movie-type ids with their names, headcount and schedule texts, and contact data for several
 * role-selection staff. It also holds addresses, free content, a long createTime and a nested
 * PersonInfoBean. Every accessor only stores or returns a value, with no checks or conversion, so
 * keeping related fields consistent rests with whoever fills the bean. Unset ints read 0, while
 * unset strings and the nested bean read null.
 */
package cn.beldarix.baseframe.bean;

import cn.beldarix.baseframe.basebean.BaseDataBean;
import cn.beldarix.baseframe.basebean.PersonInfoBean;

/**
 * A recruitment post (role, crew or extras), or an application to one.
 */
public class ZhaopinListInfoBean extends BaseDataBean {

    /**
     * Three int ids sit side by side, id for this record plus userId and noticeId; none is checked
     * against the others.
     */
    private int id;
    private int userId;
    private int noticeId;
    /**
     * isEnd and isYingpin are ints rather than booleans, so any value is accepted, and an unset
     * flag reads 0.
     */
    private int isEnd;
    private int isYingpin;
    private String photo;
    /**
     * companyName, dramaName, director and mainPerformer are plain text with no length or format
     * check.
     */
    private String companyName;
    private String dramaName;
    private String director;
    private String mainPerformer;
    private String playRole;
    private String position;
    /**
     * Each type is stored as an id plus its name; setting the id does not update the name, so a
     * caller changing one must change both.
     */
    private int movieTypeId;
    private String movieTypeName;
    private int ageTypeId;
    private String ageTypeName;
    /**
     * sex is an int with no fixed mapping in this class; 0 is both the default and a possible
     * explicit value.
     */
    private int sex;
    /**
     * peopleNum and sceneNum are ints, so they can hold negative values, and nothing here rejects
     * them.
     */
    private int peopleNum;
    /**
     * cycle and salary are strings, so ranges or units stay as written but must be parsed before
     * any arithmetic.
     */
    private String cycle;
    private String salary;
    private int sceneNum;
    /**
     * The three time fields are preformatted strings; no order among the start-up, advance-group
     * and end times is checked.
     */
    private String startingUpTimeStr;
    private String advanceGroupTimeStr;
    private String endTimeStr;
    /**
     * isTravellingExpenses is an int flag like isEnd and reads 0 when unset.
     */
    private int isTravellingExpenses;
    /**
     * The role-selection block keeps the team, a director with phone, wx and
     * choiceRoleDirectorEmal, and a deputy director with phone and wx; each is a separate string,
     * filled or left null independently.
     */
    private String choiceRoleTeam;
    private String choiceRoleDirector;
    private String choiceRoleDirectorPhone;
    private String choiceRoleDirectorWx;
    private String choiceRoleDirectorEmal;
    private String choiceRoleDeputyDirector;
    private String choiceRoleDeputyDirectorPhone;
    private String choiceRoleDeputyDirectorWx;
    /**
     * takeAddress, auditioningAddress and workingAddress are independent strings; none is derived
     * from another.
     */
    private String takeAddress;
    private String auditioningAddress;
    private String workingAddress;
    private String workingWelfare;
    private String tourLeader;
    /**
     * phone is a field of its own, separate from the role-selection phones above, and is not
     * checked for format.
     */
    private String phone;
    private String content;
    /**
     * createTime is a long, unlike the *TimeStr fields, so it is kept as a raw number and any
     * formatting happens outside this class.
     */
    private long createTime;
    /**
     * The nested PersonInfoBean is held by reference and stays null until set, so readers must
     * check it before reaching into it.
     */
    private PersonInfoBean noticeUserInfo;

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

    public int getNoticeId() {
        return noticeId;
    }

    public int getIsEnd() {
        return isEnd;
    }

    public void setIsEnd(int isEnd) {
        this.isEnd = isEnd;
    }

    public int getIsYingpin() {
        return isYingpin;
    }

    public void setIsYingpin(int isYingpin) {
        this.isYingpin = isYingpin;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getDramaName() {
        return dramaName;
    }

    public void setDramaName(String dramaName) {
        this.dramaName = dramaName;
    }

    public String getDirector() {
        return director;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public String getMainPerformer() {
        return mainPerformer;
    }

    public void setMainPerformer(String mainPerformer) {
        this.mainPerformer = mainPerformer;
    }

    public String getPlayRole() {
        return playRole;
    }

    public void setPlayRole(String playRole) {
        this.playRole = playRole;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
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

    public int getAgeTypeId() {
        return ageTypeId;
    }

    public void setAgeTypeId(int ageTypeId) {
        this.ageTypeId = ageTypeId;
    }

    public String getAgeTypeName() {
        return ageTypeName;
    }

    public void setAgeTypeName(String ageTypeName) {
        this.ageTypeName = ageTypeName;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getPeopleNum() {
        return peopleNum;
    }

    public void setPeopleNum(int peopleNum) {
        this.peopleNum = peopleNum;
    }

    public String getCycle() {
        return cycle;
    }

    public void setCycle(String cycle) {
        this.cycle = cycle;
    }

    public String getSalary() {
        return salary;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    public int getSceneNum() {
        return sceneNum;
    }

    public void setSceneNum(int sceneNum) {
        this.sceneNum = sceneNum;
    }

    public String getStartingUpTimeStr() {
        return startingUpTimeStr;
    }

    public void setStartingUpTimeStr(String startingUpTimeStr) {
        this.startingUpTimeStr = startingUpTimeStr;
    }

    public String getAdvanceGroupTimeStr() {
        return advanceGroupTimeStr;
    }

    public void setAdvanceGroupTimeStr(String advanceGroupTimeStr) {
        this.advanceGroupTimeStr = advanceGroupTimeStr;
    }

    public String getEndTimeStr() {
        return endTimeStr;
    }

    public void setEndTimeStr(String endTimeStr) {
        this.endTimeStr = endTimeStr;
    }

    public int getIsTravellingExpenses() {
        return isTravellingExpenses;
    }

    public void setIsTravellingExpenses(int isTravellingExpenses) {
        this.isTravellingExpenses = isTravellingExpenses;
    }

    public String getChoiceRoleTeam() {
        return choiceRoleTeam;
    }

    public void setChoiceRoleTeam(String choiceRoleTeam) {
        this.choiceRoleTeam = choiceRoleTeam;
    }

    public String getChoiceRoleDirector() {
        return choiceRoleDirector;
    }

    public void setChoiceRoleDirector(String choiceRoleDirector) {
        this.choiceRoleDirector = choiceRoleDirector;
    }

    public String getChoiceRoleDirectorPhone() {
        return choiceRoleDirectorPhone;
    }

    public void setChoiceRoleDirectorPhone(String choiceRoleDirectorPhone) {
        this.choiceRoleDirectorPhone = choiceRoleDirectorPhone;
    }

    public String getChoiceRoleDirectorWx() {
        return choiceRoleDirectorWx;
    }

    public void setChoiceRoleDirectorWx(String choiceRoleDirectorWx) {
        this.choiceRoleDirectorWx = choiceRoleDirectorWx;
    }

    public String getChoiceRoleDirectorEmal() {
        return choiceRoleDirectorEmal;
    }

    public void setChoiceRoleDirectorEmal(String choiceRoleDirectorEmal) {
        this.choiceRoleDirectorEmal = choiceRoleDirectorEmal;
    }

    public String getChoiceRoleDeputyDirector() {
        return choiceRoleDeputyDirector;
    }

    public void setChoiceRoleDeputyDirector(String choiceRoleDeputyDirector) {
        this.choiceRoleDeputyDirector = choiceRoleDeputyDirector;
    }

    public String getChoiceRoleDeputyDirectorPhone() {
        return choiceRoleDeputyDirectorPhone;
    }

    public void setChoiceRoleDeputyDirectorPhone(String choiceRoleDeputyDirectorPhone) {
        this.choiceRoleDeputyDirectorPhone = choiceRoleDeputyDirectorPhone;
    }

    public String getChoiceRoleDeputyDirectorWx() {
        return choiceRoleDeputyDirectorWx;
    }

    public void setChoiceRoleDeputyDirectorWx(String choiceRoleDeputyDirectorWx) {
        this.choiceRoleDeputyDirectorWx = choiceRoleDeputyDirectorWx;
    }

    public String getTakeAddress() {
        return takeAddress;
    }

    public void setTakeAddress(String takeAddress) {
        this.takeAddress = takeAddress;
    }

    public String getAuditioningAddress() {
        return auditioningAddress;
    }

    public void setAuditioningAddress(String auditioningAddress) {
        this.auditioningAddress = auditioningAddress;
    }

    public String getWorkingAddress() {
        return workingAddress;
    }

    public void setWorkingAddress(String workingAddress) {
        this.workingAddress = workingAddress;
    }

    public String getWorkingWelfare() {
        return workingWelfare;
    }

    public void setWorkingWelfare(String workingWelfare) {
        this.workingWelfare = workingWelfare;
    }

    public String getTourLeader() {
        return tourLeader;
    }

    public void setTourLeader(String tourLeader) {
        this.tourLeader = tourLeader;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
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

    /**
     * Returns the same PersonInfoBean reference that was stored, not a copy, so changes made
     * through it show up in this bean.
     */
    public PersonInfoBean getNoticeUserInfo() {
        return noticeUserInfo;
    }

    /**
     * Stores the reference as given; passing null clears the nested details.
     */
    public void setNoticeUserInfo(PersonInfoBean noticeUserInfo) {
        this.noticeUserInfo = noticeUserInfo;
    }
}
