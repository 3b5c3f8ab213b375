/*
 * Holds static window state captured once by init(Activity): the status bar height and the
 * translucent-status flag, with the launch counted at the same time. It also serves the data
 * directory and builds per-call device snapshots as instances. Until init runs, the cached height
 * is 0 and the translucent flag is false.
 */
package com.uc.base.system;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.uc.base.system.context.ContextManager;
import com.uc.base.system.state.SystemState;

/**
 * What the system gives the app: status bar height and whether the window draws under a
 * translucent status bar (read from the activity at start), the data directory, and a snapshot
 * of the device for the feed SDK.
 */
public class SystemInfo {
    /**
     * This cached value is what getStatusBarHeight falls back to when no context or resource is
     * available.
     */
    public static int statusBarHeight;
    private static boolean sTranslucentStatusBar;

    public String brand;
    public String model;
    public String osVersion;
    public int sdkInt;
    public int screenWidth;
    public int screenHeight;
    public float density;

    protected SystemInfo() {
    }

    /**
     * The window flags are read once, so a translucent flag set or cleared later is not reflected
     * until init runs again.
     */
    public static void init(Activity activity) {
        statusBarHeight = getStatusBarHeight(activity);
        int flags = activity.getWindow().getAttributes().flags;
        sTranslucentStatusBar = (flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
        LaunchStats.recordLaunch(activity.getApplicationContext());
    }

    /**
     * The framework dimension is preferred. The cached statusBarHeight is used only when there is
     * no context or the resource id is 0.
     */
    public static int getStatusBarHeight(Context context) {
        Context ctx = context != null ? context : ContextManager.getApplicationContext();
        if (ctx == null) {
            return statusBarHeight;
        }
        int id = ctx.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? ctx.getResources().getDimensionPixelSize(id) : statusBarHeight;
    }

    public static boolean isTranslucentStatusBar() {
        return sTranslucentStatusBar;
    }

    /**
     * Same flag as isTranslucentStatusBar.
     */
    public static boolean hasTranslucentStatusBar() {
        return sTranslucentStatusBar;
    }

    /** The device has telephony, so carrier (free-flow) services can apply. */
    public static boolean isSupported() {
        Context ctx = ContextManager.getApplicationContext();
        // This checks the telephony system feature, not whether a SIM or carrier is present.
        return ctx != null && ctx.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    /** The app's data directory with a trailing '/'. */
    public static String getDataDir() {
        // The value from SystemState wins. Otherwise ApplicationInfo.dataDir is used, so
        // "/data/user/0/pkg" becomes "/data/user/0/pkg/", and the result is null if neither source
        // exists.
        String dir = SystemState.dataDir;
        if (dir == null && ContextManager.getApplicationContext() != null) {
            dir = ContextManager.getApplicationContext().getApplicationInfo().dataDir;
        }
        return dir == null ? null : (dir.endsWith("/") ? dir : dir + "/");
    }

    /**
     * Each call builds a new snapshot. Without a context the screen width, height and density stay
     * 0.
     */
    public static SystemInfo collect() {
        SystemInfo info = new SystemInfo();
        info.brand = Build.BRAND;
        info.model = Build.MODEL;
        info.osVersion = Build.VERSION.RELEASE;
        info.sdkInt = Build.VERSION.SDK_INT;
        Context ctx = ContextManager.getApplicationContext();
        if (ctx != null) {
            DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
            info.screenWidth = metrics.widthPixels;
            info.screenHeight = metrics.heightPixels;
            info.density = metrics.density;
        }
        return info;
    }
}
