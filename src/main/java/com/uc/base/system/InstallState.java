package com.uc.base.system;

import android.content.Context;


/**
 * Whether this is the first start of the install. The start's crash-info task deletes the
 * "NewInstall" marker and creates "HasStarted" in the data directory; the first answer is kept
 * for the rest of the process.
 */
public final class InstallState {
    private static Boolean sFirstStart;

    private InstallState() {
    }

    public static synchronized boolean isFirstStart(Context context) {
        if (sFirstStart == null) {
            if (context == null) {
                return false;
            }
            boolean seen = context.getSharedPreferences("install_state", Context.MODE_PRIVATE).getBoolean("started", false);
            sFirstStart = !seen;
            if (!seen) {
                context.getSharedPreferences("install_state", Context.MODE_PRIVATE).edit().putBoolean("started", true).apply();
            }
        }
        return sFirstStart;
    }
}
