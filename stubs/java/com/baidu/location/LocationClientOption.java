// Stand-in for the Baidu location SDK's LocationClientOption: what a LocationClient reports and how often.
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy, Battery_Saving, Device_Sensors
    }

    boolean needPoiList;
    boolean needDescribe;
    boolean needAddress;
    /**
     * Only stored: LocationClient returns location.lat and location.lng as set, where the Baidu
     * SDK gives fixes in this coordinate system.
     */
    private String coorType = "gcj02";
    private int scanSpan;
    private boolean openGps;
    private LocationMode locationMode = LocationMode.Hight_Accuracy;

    public void setIsNeedLocationPoiList(boolean need) { needPoiList = need; }
    public void setIsNeedLocationDescribe(boolean need) { needDescribe = need; }
    public void setIsNeedAddress(boolean need) { needAddress = need; }
    public String getCoorType() { return coorType; }
    public void setCoorType(String coorType) { this.coorType = coorType; }
    public int getScanSpan() { return scanSpan; }
    public void setScanSpan(int scanSpan) { this.scanSpan = scanSpan; }
    public boolean isOpenGps() { return openGps; }
    public void setOpenGps(boolean openGps) { this.openGps = openGps; }
    public LocationMode getLocationMode() { return locationMode; }
    public void setLocationMode(LocationMode locationMode) { this.locationMode = locationMode; }
}
