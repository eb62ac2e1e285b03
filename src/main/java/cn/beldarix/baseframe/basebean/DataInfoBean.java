/*
 * A getter/setter holder for one feed item, added on top of the row display state it inherits. A
 * forwarded item nests a full DataInfoBean in forwardInfo, and goodsList holds more items of the
 * same type, so one item can carry a tree. As a BaseDataBean it is Serializable, and so must be
 * everything it references, including userInfo.
 */
package cn.beldarix.baseframe.basebean;

import java.util.ArrayList;

/**
 * A feed item (post, video, comment or photo), with its author, counters, forwarded item and
 * promotion.
 */
public class DataInfoBean extends BaseDataBean {

    /**
     * Separate from the inherited idBase; setting one leaves the other unchanged.
     */
    private int id;
    private int userId;
    /**
     * The author, as a PersonInfoBean; that is also a BaseDataBean, so it is written out along
     * with this item when serialized.
     */
    private PersonInfoBean userInfo;
    private String content;
    private String title;
    private String photo;
    private String url;
    private int duration;
    /**
     * The four counters are kept as text, so any arithmetic needs a parse first, and
     * Integer.parseInt fails on null or non-numeric text.
     */
    private String viewNum;
    private String praiseNum;
    /**
     * isPraise and isCare are ints, not booleans; their values are not fixed here, and they read 0
     * when unset.
     */
    private int isPraise;
    private String commentNum;
    private String forwardNum;
    /**
     * forwardId and forwardBaseId are plain ints; nothing here keeps them in step with
     * forwardInfo.getId().
     */
    private int forwardId;
    private int forwardBaseId;
    /**
     * Has the same type as this bean, so a forward can itself hold a forward, and code walking the
     * chain must stop at null.
     */
    private DataInfoBean forwardInfo;
    private String forwardUserName;
    /**
     * The four popularize fields are independent; nothing here ties popularizeId to the other
     * three.
     */
    private int popularizeId;
    private String popularizeUrl;
    private String popularizeName;
    private String popularizeLogo;
    private int isCare;
    /**
     * Read with isExpand and written with setExpand.
     */
    private boolean isExpand;
    /**
     * widthImg/heightImg and imgWidth/imgHeight are two separate pairs; writing one pair does not
     * touch the other.
     */
    private int widthImg;
    private int heightImg;
    private int imgWidth;
    private int imgHeight;
    /**
     * Its reader is getCenterCrop, not isCenterCrop.
     */
    private boolean centerCrop;
    private String localCity;
    /**
     * A long, so values beyond Integer.MAX_VALUE still fit.
     */
    private long createTime;
    private int musicId;
    private int tagId;
    private String tagName;
    private int topicId;
    /**
     * Starts empty rather than null, so a loop over it needs no null check unless setGoodsList has
     * passed null.
     */
    private ArrayList<DataInfoBean> goodsList = new ArrayList<>();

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

    public PersonInfoBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(PersonInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getViewNum() {
        return viewNum;
    }

    public void setViewNum(String viewNum) {
        this.viewNum = viewNum;
    }

    public String getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(String praiseNum) {
        this.praiseNum = praiseNum;
    }

    public int getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(int isPraise) {
        this.isPraise = isPraise;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public String getForwardNum() {
        return forwardNum;
    }

    public void setForwardNum(String forwardNum) {
        this.forwardNum = forwardNum;
    }

    public int getForwardId() {
        return forwardId;
    }

    public void setForwardId(int forwardId) {
        this.forwardId = forwardId;
    }

    public int getForwardBaseId() {
        return forwardBaseId;
    }

    public void setForwardBaseId(int forwardBaseId) {
        this.forwardBaseId = forwardBaseId;
    }

    /**
     * Returns the nested object itself, so edits made through it change this item's forward.
     */
    public DataInfoBean getForwardInfo() {
        return forwardInfo;
    }

    public void setForwardInfo(DataInfoBean forwardInfo) {
        this.forwardInfo = forwardInfo;
    }

    public String getForwardUserName() {
        return forwardUserName;
    }

    public void setForwardUserName(String forwardUserName) {
        this.forwardUserName = forwardUserName;
    }

    public int getPopularizeId() {
        return popularizeId;
    }

    public void setPopularizeId(int popularizeId) {
        this.popularizeId = popularizeId;
    }

    public String getPopularizeUrl() {
        return popularizeUrl;
    }

    public void setPopularizeUrl(String popularizeUrl) {
        this.popularizeUrl = popularizeUrl;
    }

    public String getPopularizeName() {
        return popularizeName;
    }

    public void setPopularizeName(String popularizeName) {
        this.popularizeName = popularizeName;
    }

    public String getPopularizeLogo() {
        return popularizeLogo;
    }

    public void setPopularizeLogo(String popularizeLogo) {
        this.popularizeLogo = popularizeLogo;
    }

    public int getIsCare() {
        return isCare;
    }

    public void setIsCare(int isCare) {
        this.isCare = isCare;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean isExpand) {
        this.isExpand = isExpand;
    }

    public int getWidthImg() {
        return widthImg;
    }

    public void setWidthImg(int widthImg) {
        this.widthImg = widthImg;
    }

    public int getHeightImg() {
        return heightImg;
    }

    public void setHeightImg(int heightImg) {
        this.heightImg = heightImg;
    }

    public int getImgWidth() {
        return imgWidth;
    }

    public void setImgWidth(int imgWidth) {
        this.imgWidth = imgWidth;
    }

    public int getImgHeight() {
        return imgHeight;
    }

    public void setImgHeight(int imgHeight) {
        this.imgHeight = imgHeight;
    }

    public boolean getCenterCrop() {
        return centerCrop;
    }

    public void setCenterCrop(boolean centerCrop) {
        this.centerCrop = centerCrop;
    }

    public String getLocalCity() {
        return localCity;
    }

    public void setLocalCity(String localCity) {
        this.localCity = localCity;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getMusicId() {
        return musicId;
    }

    public void setMusicId(int musicId) {
        this.musicId = musicId;
    }

    public int getTagId() {
        return tagId;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    /**
     * Returns the live list, so adding to it changes this item.
     */
    public ArrayList<DataInfoBean> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(ArrayList<DataInfoBean> goodsList) {
        this.goodsList = goodsList;
    }
}
