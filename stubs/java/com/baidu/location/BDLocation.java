// Stand-in for the Baidu location SDK's BDLocation: one location result (a fix or a failure) as LocationClient delivers it.
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

public class BDLocation {

    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkLocation = 161;

    int locType = TypeCriteriaException;
    String locTypeDescription;
    double latitude;
    double longitude;
    String addrStr;
    Address address;
    String locationDescribe;
    List<Poi> poiList;

    public int getLocType() { return locType; }
    public String getLocTypeDescription() { return locTypeDescription; }
    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
    public String getAddrStr() { return addrStr; }
    public Address getAddress() { return address; }
    public String getLocationDescribe() { return locationDescribe; }
    public List<Poi> getPoiList() { return poiList == null ? null : new ArrayList<>(poiList); }
}
