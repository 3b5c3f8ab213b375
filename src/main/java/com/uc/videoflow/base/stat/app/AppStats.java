package com.uc.videoflow.base.stat.app;

import android.content.Context;
import android.content.SharedPreferences;

import com.uc.base.system.context.ContextManager;

/**
 * Time the app has been in the foreground, added up over its runs.
 */
public final class AppStats {
    private static final String PREFS = "app_stats";
    private static final String KEY_USAGE = "usage_time";

    private AppStats() {
    }

    /** Adds one foreground interval in ms; a negative interval (never resumed) is ignored. */
    public static void recordUsageTime(long time) {
        if (time <= 0) {
            return;
        }
        Context context = ContextManager.getApplicationContext();
        if (context == null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        prefs.edit().putLong(KEY_USAGE, prefs.getLong(KEY_USAGE, 0L) + time).apply();
    }
}
