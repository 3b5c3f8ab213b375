/*
 * Gives two day counts: days since first install, read from the package manager on each call, and
 * days since the previous run, taken from a timestamp in private preferences and computed once per
 * process.
 */
package com.uc.videoflow;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.uc.base.system.context.ContextManager;

/**
 * How long the app has been installed, and how long the user stayed away before this run (days).
 */
public final class UserActivity {
    private static final long DAY = 24L * 60 * 60 * 1000;
    private static final String PREFS = "user_activity";
    /**
     * -1 means not yet computed; a missing context leaves it so, and a later call tries again.
     */
    private static long inactiveDays = -1;

    private UserActivity() {
    }

    /** Days between the previous run and this one; 0 on the first run. */
    public static synchronized long getInactiveDays() {
        if (inactiveDays < 0) {
            long now = System.currentTimeMillis();
            Context context = ContextManager.getApplicationContext();
            if (context == null) {
                return 0;
            }
            SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            long last = prefs.getLong("last_active", 0L);
            // Whole days, rounded down: a last run 3.5 days ago gives 3, while no stored time or a
            // clock set back gives 0.
            inactiveDays = last > 0 && now > last ? (now - last) / DAY : 0;
            // Saving now makes the next process measure its absence from this run.
            prefs.edit().putLong("last_active", now).apply();
        }
        return inactiveDays;
    }

    public static int getInstallDays() {
        Context context = ContextManager.getApplicationContext();
        if (context == null) {
            return 0;
        }
        try {
            long installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
            return (int) Math.max(0, (System.currentTimeMillis() - installed) / DAY);
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
