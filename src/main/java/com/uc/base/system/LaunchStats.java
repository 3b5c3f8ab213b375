/*
 * Counts launches in a private SharedPreferences file, bumped by SystemInfo.init and read by any
 * caller.
 */
package com.uc.base.system;

import android.content.Context;

import com.uc.base.system.context.ContextManager;

/** How many times the app's main screen has been launched (counted by SystemInfo.init). */
public final class LaunchStats {
    private static final String PREFS = "launch_stats";

    private LaunchStats() {
    }

    static void recordLaunch(Context context) {
        android.content.SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // The count is read, incremented and written with apply(), so the write to disk happens
        // asynchronously.
        prefs.edit().putInt("count", prefs.getInt("count", 0) + 1).apply();
    }

    public static int getLaunchCount() {
        Context context = ContextManager.getApplicationContext();
        // The result is 0 before the first recorded launch and whenever no application context is
        // available.
        return context == null ? 0 : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt("count", 0);
    }
}
