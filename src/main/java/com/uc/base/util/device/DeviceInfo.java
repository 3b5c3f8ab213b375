/*
 * Caches screen sizes in static fields that init() fills from the activity's display metrics. The
 * getters return the cached value when it is positive. Otherwise they read the application
 * context's metrics live and return 0 when no context is held.
 */
package com.uc.base.util.device;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.uc.base.system.context.ContextManager;

/**
 * Screen and window sizes in pixels, set by init() at start and again by the configuration
 * changes; ScreenInfo, DisplayInfo and the other screen classes read these same fields.
 */
public class DeviceInfo {
    public static int screenWidth;
    public static int screenHeight;
    public static int windowWidth;
    public static int windowHeight;
    public static int contentWidth;
    public static int contentHeight;

    protected DeviceInfo() {
    }

    public static void init(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        // init() gives the window and content sizes the full screen size as well.
        windowWidth = screenWidth;
        windowHeight = screenHeight;
        contentWidth = screenWidth;
        contentHeight = screenHeight;
    }

    private static DisplayMetrics metrics() {
        Context context = ContextManager.getApplicationContext();
        return context == null ? null : context.getResources().getDisplayMetrics();
    }

    public static int getScreenWidth() {
        // A zero or negative cached value, as before init(), falls through to a live read.
        if (screenWidth > 0) {
            return screenWidth;
        }
        DisplayMetrics metrics = metrics();
        return metrics == null ? 0 : metrics.widthPixels;
    }

    public static int getScreenHeight() {
        if (screenHeight > 0) {
            return screenHeight;
        }
        DisplayMetrics metrics = metrics();
        return metrics == null ? 0 : metrics.heightPixels;
    }

    /**
     * The longer side in either orientation, e.g. a 1080 by 2340 screen gives 2340.
     */
    public static int getMaxScreenSide() {
        return Math.max(getScreenWidth(), getScreenHeight());
    }

    /** The SIM's subscriber id, or "" when it cannot be read. */
    public static String getImsi() {
        Context context = ContextManager.getApplicationContext();
        if (context == null) {
            return "";
        }
        // When the read is refused for lack of permission, the SecurityException is caught and ""
        // is returned, the same as for a missing service or subscriber id.
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = tm == null ? null : tm.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (SecurityException e) {
            return "";
        }
    }
}
