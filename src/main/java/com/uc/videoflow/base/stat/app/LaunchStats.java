package com.uc.videoflow.base.stat.app;

import android.content.Context;
import android.content.SharedPreferences;

import com.uc.base.system.context.ContextManager;

/**
 * Launch timing of the activity and the number of launches of the app. A launch is counted when
 * the stats are first used in a process, which is when the activity is created.
 */
public final class LaunchStats {
    private static final String PREFS = "launch_stats";
    private static final String KEY_COUNT = "launch_count";

    /** When the launch started, in ms. */
    public long launchStartTime;
    /** From launchStartTime until the activity was created, in ms. */
    public long activityStartCost;

    private LaunchStats() {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putInt(KEY_COUNT, prefs.getInt(KEY_COUNT, 0) + 1).apply();
        }
    }

    public static final class Holder {
        public static final LaunchStats INSTANCE = new LaunchStats();
    }

    public static int getLaunchCount() {
        SharedPreferences prefs = prefs();
        return prefs != null ? prefs.getInt(KEY_COUNT, 0) : 0;
    }

    private static SharedPreferences prefs() {
        Context context = ContextManager.getApplicationContext();
        return context != null ? context.getSharedPreferences(PREFS, Context.MODE_PRIVATE) : null;
    }
}
