package com.uc.videoflow.business.ad.util.log;

import android.util.Log;

/** Assertion logging of the ad module: a failed check is logged, never thrown. */
public final class DebugLog {
    static final String TAG = "AdDebug";

    private DebugLog() {
    }

    /** Logs msg when condition is false. */
    public static void e(boolean condition, String msg) {
        if (!condition) {
            Log.e(TAG, msg);
        }
    }

    public static void assertTrue(boolean condition, String msg) {
        e(condition, msg);
    }

    public static void mustBeTrue(boolean condition, String msg) {
        e(condition, msg);
    }

    public static void mustNotNull(Object object) {
        e(object != null, "unexpected null");
    }
}
