package com.uc.base.util.device;

import android.os.Build;

/** Which system ROM the device runs, for notification handling. */
public final class RomUtils {
    private RomUtils() {
    }

    /** ROMs with their own notification badge/permission handling: MIUI, EMUI, Flyme, ColorOS. */
    public static boolean isNotificationRom() {
        String m = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        return m.contains("xiaomi") || m.contains("huawei") || m.contains("meizu") || m.contains("oppo");
    }

    /** Such ROMs on a system older than Android 8, before notification channels. */
    public static boolean isLegacyNotificationRom() {
        return isNotificationRom() && Build.VERSION.SDK_INT < 26;
    }
}
