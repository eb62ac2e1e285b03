// Stand-in for gyf barlibrary's ImmersionBar 2.x: collects status/navigation bar settings for an activity and applies them
// to its window's flags and system UI visibility on init().
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.util.Map;
import java.util.WeakHashMap;

public class ImmersionBar {

    private static final Map<Activity, ImmersionBar> bars = new WeakHashMap<>();

    private final Activity activity;
    private boolean transparentStatusBar;
    private boolean darkFont;
    private Integer navigationBarColor;
    private BarHide barHide = BarHide.FLAG_SHOW_BAR;
    private Boolean fitsSystemWindows;
    private boolean keyboardEnable;
    private int keyboardMode;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static synchronized ImmersionBar with(Activity activity) {
        ImmersionBar bar = bars.get(activity);
        if (bar == null) {
            bar = new ImmersionBar(activity);
            bars.put(activity, bar);
        }
        return bar;
    }

    public ImmersionBar transparentStatusBar() {
        transparentStatusBar = true;
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean isDarkFont) {
        darkFont = isDarkFont;
        return this;
    }

    public ImmersionBar navigationBarColor(int colorRes) {
        navigationBarColor = ContextCompat.getColor(activity, colorRes);
        return this;
    }

    public ImmersionBar hideBar(BarHide hide) {
        barHide = hide;
        return this;
    }

    public ImmersionBar fitsSystemWindows(boolean fits) {
        fitsSystemWindows = fits;
        return this;
    }

    public ImmersionBar keyboardEnable(boolean enable, int keyboardMode) {
        keyboardEnable = enable;
        this.keyboardMode = keyboardMode;
        return this;
    }

    public void init() {
        Window window = activity.getWindow();
        int ui = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (transparentStatusBar) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            ui |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        if (navigationBarColor != null) {
            window.setNavigationBarColor(navigationBarColor);
        }
        if (darkFont && Build.VERSION.SDK_INT >= 23) {
            ui |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        boolean hideStatus = barHide == BarHide.FLAG_HIDE_STATUS_BAR || barHide == BarHide.FLAG_HIDE_BAR;
        boolean hideNavigation = barHide == BarHide.FLAG_HIDE_NAVIGATION_BAR || barHide == BarHide.FLAG_HIDE_BAR;
        if (hideStatus) {
            ui |= View.SYSTEM_UI_FLAG_FULLSCREEN;
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (hideNavigation) {
            ui |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        window.getDecorView().setSystemUiVisibility(ui);
        if (fitsSystemWindows != null) {
            ViewGroup content = activity.findViewById(android.R.id.content);
            View root = content != null && content.getChildCount() > 0 ? content.getChildAt(0) : null;
            if (root != null) {
                root.setFitsSystemWindows(fitsSystemWindows);
            }
        }
        // This stub only sets the window's soft input mode from keyboardMode, while ImmersionBar
        // also adjusts the content's padding when the keyboard opens so a focused field stays
        // above it.
        if (keyboardEnable) {
            window.setSoftInputMode(keyboardMode);
        }
    }

    public void destroy() {
        synchronized (ImmersionBar.class) {
            bars.remove(activity);
        }
    }
}
