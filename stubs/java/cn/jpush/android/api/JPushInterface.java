// Stand-in for the JPush client: no push server can be reached here, so it keeps its state on the device only.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    /** The broadcast a tapped notification sends to the app's receiver, with the push's extras as JSON. */
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static boolean debugMode;
    private static boolean initialized;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        initialized = true;
    }
}
