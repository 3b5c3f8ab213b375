/*
 * Classifies the device from framework state read through the application context: memory tier,
 * screen size, navigation bar presence and height, and whether the player's CPU and model checks
 * pass. The network queries are inherited from NetworkState. Each call asks the system again, and
 * nothing is cached except the excludedModels set.
 */
package com.uc.base.system;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.view.ViewConfiguration;

import com.uc.base.system.context.ContextManager;

import java.util.HashSet;
import java.util.Set;

/** Device class: network (from NetworkState), low-end, tablet, navigation bar, player support. */
public final class DeviceInfo extends NetworkState {
    /** Models the player is switched off on. */
    public static final Set<String> excludedModels = new HashSet<String>();

    private DeviceInfo() {
    }

    private static Context context() {
        return ContextManager.getApplicationContext();
    }

    /** A low-RAM device, or less than 1.5 GB of memory. */
    public static boolean isLowEnd() {
        ActivityManager am = (ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        // The system's own low-RAM flag is enough, so the memory query is skipped.
        if (am.isLowRamDevice()) {
            return true;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        // The threshold is 1536 MiB, or 1,610,612,736 bytes: a 1 GB device is low end and a 2 GB
        // device is not. A totalMem of 0 also reads as not low end.
        return info.totalMem > 0 && info.totalMem < 1536L * 1024 * 1024;
    }

    public static boolean isTablet() {
        // A smallest width of 600dp or more counts as a tablet, whatever the orientation.
        return context().getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isLargeScreen() {
        // The size bits are masked out of screenLayout, so both LARGE and XLARGE pass the
        // comparison.
        int size = context().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean hasNavigationBar() {
        Context ctx = context();
        // An id of 0 means the framework has no such resource. In that case, having no hardware
        // menu key is taken as the sign of an on-screen bar.
        int id = ctx.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            return ctx.getResources().getBoolean(id);
        }
        return !ViewConfiguration.get(ctx).hasPermanentMenuKey();
    }

    /** The player runs on ARM and x86 CPUs. */
    public static boolean isSupported() {
        // The first matching ABI decides: "arm64-v8a" or "x86_64" returns true, while a list
        // holding only other ABIs returns false.
        for (String abi : Build.SUPPORTED_ABIS) {
            if (abi.startsWith("arm") || abi.startsWith("x86")) {
                return true;
            }
        }
        return false;
    }

    public static boolean isExcluded() {
        // The check is an exact, case-sensitive match on Build.MODEL, and an empty set excludes
        // nothing.
        return excludedModels.contains(Build.MODEL);
    }

    /** The navigation bar's height in pixels, 0 without one. */
    public static int getNavigationBarHeight(Context context) {
        // This check always reads the application context, whichever context is passed in.
        if (!hasNavigationBar()) {
            return 0;
        }
        Context ctx = context != null ? context : context();
        int id = ctx.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        // Without the framework dimension the height is 0, the same as having no bar.
        return id > 0 ? ctx.getResources().getDimensionPixelSize(id) : 0;
    }
}
