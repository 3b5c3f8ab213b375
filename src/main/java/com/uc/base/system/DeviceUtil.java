package com.uc.base.system;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.uc.base.system.context.ContextManager;

/** Device tier and description. */
public final class DeviceUtil {
    private DeviceUtil() {
    }

    /** At least 3 GB of memory and 4 cores. */
    public static boolean isHighEndDevice() {
        Context context = ContextManager.getApplicationContext();
        ActivityManager am = context == null ? null : (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info.totalMem >= 3L * 1024 * 1024 * 1024 && Runtime.getRuntime().availableProcessors() >= 4;
    }

    /** "brand model (Android release)". */
    public static String getDeviceInfo() {
        return Build.BRAND + " " + Build.MODEL + " (Android " + Build.VERSION.RELEASE + ")";
    }

    /** The default share text for a device description. */
    public static String getDefaultText(String deviceInfo) {
        return deviceInfo == null ? "" : deviceInfo;
    }
}
