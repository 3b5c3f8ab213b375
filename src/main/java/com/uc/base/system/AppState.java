/*
 * On its first call, compares the installed version code with the one kept in the "app_state"
 * preferences, then caches the answer for the rest of the process, so later calls in this run
 * return the same value even after the stored code is updated.
 */
package com.uc.base.system;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

/** Whether this run is the first one after the app's version changed (or after install). */
public final class AppState {
    private static Boolean sNewVersion;

    private AppState() {
    }

    public static synchronized boolean isNewVersion(Context context) {
        if (sNewVersion == null) {
            long current;
            try {
                current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode();
            } catch (PackageManager.NameNotFoundException e) {
                // An unknown package reads as version 0.
                current = 0;
            }
            SharedPreferences prefs = context.getSharedPreferences("app_state", Context.MODE_PRIVATE);
            // -1 means never stored, so a fresh install counts as new; for example, stored 41 with
            // 42 installed gives true and stores 42.
            long last = prefs.getLong("version_code", -1);
            sNewVersion = last != current;
            if (sNewVersion) {
                prefs.edit().putLong("version_code", current).apply();
            }
        }
        return sNewVersion;
    }
}
