package cn.beldarix.baseframe.bean;

import cn.beldarix.baseframe.basebean.BaseDataBean;

/**
 * A crew call (今日组讯) with its shooting itinerary.
 */
public class ZuxunListInfoBean extends BaseDataBean {

    private int id;
    private int userId;
    private String photo;
    private String dramaName;
    private int movieTypeId;
    private String movieTypeName;
    private String director;
    private String mainPerformer;
    private String toDayPerformer;
    private String takeCity;
    private int tripStatus;
    private String tripAnnounceUrl;
    private String tripStartTimeStr;
    private String tripEndTimeStr;
    private double tripLon;
    private double tripLat;
    private String tripTakeAddress;
    private double latitude;
    private double longitude;
    private String takeShotAddress;
    private long createTime;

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

    public String getDramaName() {
        return dramaName;
    }

    public void setDramaName(String dramaName) {
        this.dramaName = dramaName;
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

    public String getToDayPerformer() {
        return toDayPerformer;
    }

    public void setToDayPerformer(String toDayPerformer) {
        this.toDayPerformer = toDayPerformer;
    }

    public String getTakeCity() {
        return takeCity;
    }

    public void setTakeCity(String takeCity) {
        this.takeCity = takeCity;
    }

    public String getTripAnnounceUrl() {
        return tripAnnounceUrl;
    }

    public void setTripAnnounceUrl(String tripAnnounceUrl) {
        this.tripAnnounceUrl = tripAnnounceUrl;
    }

    public String getTripStartTimeStr() {
        return tripStartTimeStr;
    }

    public void setTripStartTimeStr(String tripStartTimeStr) {
        this.tripStartTimeStr = tripStartTimeStr;
    }

    public String getTripEndTimeStr() {
        return tripEndTimeStr;
    }

    public void setTripEndTimeStr(String tripEndTimeStr) {
        this.tripEndTimeStr = tripEndTimeStr;
    }

    public double getTripLon() {
        return tripLon;
    }

    public void setTripLon(double tripLon) {
        this.tripLon = tripLon;
    }

    public double getTripLat() {
        return tripLat;
    }

    public void setTripLat(double tripLat) {
        this.tripLat = tripLat;
    }

    public String getTripTakeAddress() {
        return tripTakeAddress;
    }

    public void setTripTakeAddress(String tripTakeAddress) {
        this.tripTakeAddress = tripTakeAddress;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getTakeShotAddress() {
        return takeShotAddress;
    }

    public void setTakeShotAddress(String takeShotAddress) {
        this.takeShotAddress = takeShotAddress;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
