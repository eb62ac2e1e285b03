// Stand-in for the Baidu location SDK's LocationClient: no positioning engine runs here, so each result is the fix given by
// the JVM system properties location.lat and location.lng (plus location.province, location.city, location.district,
// location.street, location.address, location.describe), or a failure when they are not set. Results reach the listeners
// on the main thread: once on start() and 1 s after requestLocation(), then every scanSpan ms (when at least 1000) until stop().
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    /** A fresh fix on request takes this long, as positioning does; an immediate answer would let a retry-on-failure loop spin. */
    private static final long REQUEST_TIME = 1000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            BDLocation location = locate();
            for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
            if (started && option.getScanSpan() >= 1000) {
                handler.removeCallbacks(this);
                handler.postDelayed(this, option.getScanSpan());
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        started = true;
        handler.post(deliver);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(deliver);
    }

    public void requestLocation() {
        if (started) {
            handler.postDelayed(deliver, REQUEST_TIME);
        }
    }

    private BDLocation locate() {
        BDLocation location = new BDLocation();
        String lat = System.getProperty("location.lat");
        String lng = System.getProperty("location.lng");
        if (lat == null || lng == null) {
            location.locType = BDLocation.TypeCriteriaException;
            location.locTypeDescription = "no location available";
            return location;
        }
        try {
            location.latitude = Double.parseDouble(lat);
            location.longitude = Double.parseDouble(lng);
        } catch (NumberFormatException e) {
            location.locType = BDLocation.TypeCriteriaException;
            location.locTypeDescription = "bad location setting";
            return location;
        }
        location.locType = option.isOpenGps() ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
        location.locTypeDescription = "location from settings";
        if (option.needAddress) {
            String province = System.getProperty("location.province", "");
            String city = System.getProperty("location.city", "");
            String district = System.getProperty("location.district", "");
            String street = System.getProperty("location.street", "");
            location.address = new Address(province, city, district, street);
            location.addrStr = System.getProperty("location.address", province + city + district + street);
        }
        if (option.needDescribe) {
            location.locationDescribe = System.getProperty("location.describe");
        }
        if (option.needPoiList) {
            location.poiList = new ArrayList<>();
        }
        return location;
    }
}
