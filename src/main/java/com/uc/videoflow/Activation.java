package com.uc.videoflow;

import android.content.Context;
import android.content.SharedPreferences;

import com.uc.base.system.context.ContextManager;
import com.uc.videoflow.base.stat.startup.StartupStats;

/**
 * Activation of the install: the first request marks it activated (with the time), and the start
 * stat of that run reports it (app_act 1).
 */
public final class Activation {
    private Activation() {
    }

    public static void request() {
        Context context = ContextManager.getApplicationContext();
        if (context == null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences("activation", Context.MODE_PRIVATE);
        if (prefs.getLong("activated_at", 0L) <= 0L) {
            prefs.edit().putLong("activated_at", System.currentTimeMillis()).apply();
            StartupStats.Holder.INSTANCE.appActivation = 1;
        }
    }
}
