// Stand-in for the Baidu map SDK initializer: the map engine can't run here, so it only keeps the settings it is given.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private static Context context;
    private static boolean httpsEnable;
    private static CoordType coordType = CoordType.BD09LL;

    public static void initialize(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static void setHttpsEnable(boolean enable) {
        httpsEnable = enable;
    }

    public static void setCoordType(CoordType type) {
        coordType = type;
    }
}
