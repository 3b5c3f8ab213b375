/*
 * Reads and writes long values in the private "temp_prefs" file of the application context. Writes
 * use apply, which updates memory at once, so getLong right after putLong sees the new value.
 */
package com.uc.base.util.temp;

import android.content.Context;
import android.content.SharedPreferences;

import com.uc.base.system.context.ContextManager;

/** Small values kept across runs in their own preferences file. */
public final class TempPrefs {
    private static final String NAME = "temp_prefs";

    private TempPrefs() {
    }

    private static SharedPreferences prefs() {
        // Requires the application context to be set; repeated lookups return the platform's
        // cached instance.
        return ContextManager.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static long getLong(String key, long defaultValue) {
        return prefs().getLong(key, defaultValue);
    }
}
