// Stand-in for Umeng share's UMShareAPI: no platform client (WeChat, QQ, Weibo) is installed here, so third-party sign-in
// answers cancelled.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {

    public static final int ACTION_GET_PROFILE = 2;

    /** Umeng common's init looks for this field to tell a share SDK of 7.1 or later (an older one gets a warning toast). */
    public static boolean isZyb;

    private static UMShareAPI instance;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        listener.onStart(platform);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onCancel(platform, ACTION_GET_PROFILE);
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // No platform client is ever opened by this stand-in, so no result comes back to route.
    }
}
