/*
 * Sends one "active" stat event per calendar day. The day is stored in private preferences, so
 * later calls on the same day return early.
 */
package com.uc.base.util.stat;

import android.content.Context;
import android.content.SharedPreferences;

import com.wa.base.wa.StatEvent;
import com.wa.base.wa.StatReporter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Reports the app as active once a day. */
public final class ActiveStats {
    private ActiveStats() {
    }

    public static void record(Context context) {
        if (context == null) {
            return;
        }
        // Uses the device's default time zone; Locale.US keeps the digits ASCII whatever the
        // user's locale.
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        SharedPreferences prefs = context.getSharedPreferences("active_stats", Context.MODE_PRIVATE);
        if (today.equals(prefs.getString("last_day", null))) {
            return;
        }
        // The day is saved before the upload runs, so it counts as reported whatever the upload
        // does.
        prefs.edit().putString("last_day", today).apply();
        StatReporter.upload("corepv", new StatEvent().put("ev_ct", "active").put("ev_ac", "daily").put("day", today));
    }
}
