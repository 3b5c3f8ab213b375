/*
 * Reads the Wi-Fi MAC address through the application context and guesses from build properties
 * whether the app runs on an emulator; the two static methods share no state.
 */
package com.uc.base.util.device;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.uc.base.system.context.ContextManager;

/** {@link DeviceInfo} plus the device's MAC address and emulator check. */
public final class DeviceUtil extends DeviceInfo {
    private DeviceUtil() {
    }

    public static String getMacAddress() {
        Context context = ContextManager.getApplicationContext();
        if (context == null) {
            return "";
        }
        try {
            // Each missing link (no context, no WifiManager, no connection info, no address) and a
            // SecurityException all end in an empty string, so callers never get null.
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            String mac = info == null ? null : info.getMacAddress();
            return mac == null ? "" : mac;
        } catch (SecurityException e) {
            return "";
        }
    }

    public static boolean isEmulator() {
        // One matching build marker is enough: a FINGERPRINT starting with "generic" returns true
        // without the other fields being checked.
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu")
                || Build.PRODUCT.contains("sdk");
    }
}
