/*
 * Stores one string under "state" in its own private preferences file; while no application
 * context is set, update does nothing and get returns null.
 */
package com.uc.base.push;

import android.content.Context;

import com.uc.base.system.context.AppContext;

/** Keeps the notification permission state last reported with the push registration. */
final class PushPermissionState {
    private static final String PREFS = "push_permission_state";

    private PushPermissionState() {
    }

    static void update(String state) {
        Context context = AppContext.getApplicationContext();
        if (context == null) {
            return;
        }
        // apply writes to disk later, but the in-memory preferences hold the new value at once, so
        // a following get already returns it.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("state", state).apply();
    }

    static String get() {
        Context context = AppContext.getApplicationContext();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("state", null);
    }
}
