/*
 * Reads and writes single values in named SharedPreferences stores opened in mode 0
 * (Context.MODE_PRIVATE), catching every Throwable and passing it to AssistantLog.logPrefsError so
 * callers never see an exception. Each call reopens the store and overwrites the shared static
 * prefs and mEditor fields, so they only hold whatever the last call used. Writes go through
 * DisplayUtil.applyEditor unless putLongWithCommit is asked to commit. Reads fall back to a
 * default when the context is null, the store is null or the lookup throws.
 */
package com.uc.base.util.temp;

import android.content.Context;
import android.content.SharedPreferences;

import com.uc.base.util.assistant.AssistantLog;

/**
 * config file tool
 *
 */
public final class PrefsUtil {
    private static SharedPreferences prefs = null;
    /**
     * Context for the default-store methods; it must be set before they are used, since with null
     * they write nothing and read 0.
     */
    public static Context mContext = null;
    private static SharedPreferences.Editor mEditor = null;

    public static void putString(Context context, String prefsName, String key, String value) {
        try {
            // A null context or store skips the write silently; the assignment inside the
            // condition also points the shared prefs field at this store.
            if (!(context == null || (prefs = context.getSharedPreferences(prefsName, 0)) == null)) {
                mEditor = prefs.edit();
                if (mEditor != null) {
                    mEditor.putString(key, value);
                    DisplayUtil.applyEditor(mEditor);
                }
            }
        } catch (Throwable e) {
            AssistantLog.logPrefsError();
        }
    }

    public static String getString(Context context, String prefsName, String key, String defaultValue) {
        String value = defaultValue;
        try {
            if (!(context == null || (prefs = context.getSharedPreferences(prefsName, 0)) == null)) {
                value = prefs.getString(key, defaultValue);
            }
        } catch (Throwable e) {
            AssistantLog.logPrefsError();
        }
        return value;
    }

    /**
     * A missing key, a null context, a null store and any failure all read as false.
     */
    public static boolean getBoolean(Context context, String prefsName, String key) {
        if (context == null) {
            return false;
        }
        try {
            prefs = context.getSharedPreferences(prefsName, 0);
            if (prefs == null) {
                return false;
            }
            return prefs.getBoolean(key, false);
        } catch (Throwable e) {
            AssistantLog.logPrefsError();
        }
        return false;
    }

    public static void putLongInDefaultStore(String key, long value) {
        // Both default-store methods use the same fixed store name, so values written by
        // putLongInDefaultStore are read back by getLongFromDefaultStore, with 0 as the default.
        putLong(mContext, "9664302A405DA1820E68DD54BE1E9868", key, value);
    }

    public static long getLongFromDefaultStore(String key) {
        return getLong(mContext, "9664302A405DA1820E68DD54BE1E9868", key, 0);
    }

    public static void putLong(Context context, String prefsName, String key, long value) {
        putLongWithCommit(context, prefsName, key, value, false);
    }

    public static void putLongWithCommit(Context context, String prefsName, String key, long value, boolean commit) {
        try {
            if (!(context == null || (prefs = context.getSharedPreferences(prefsName, 0)) == null)) {
                mEditor = prefs.edit();
                if (mEditor != null) {
                    mEditor.putLong(key, value);
                    // commit() writes synchronously before returning; the other branch hands the
                    // editor to DisplayUtil.applyEditor, which is the branch putLong always takes.
                    if (commit) {
                        mEditor.commit();
                    } else {
                        DisplayUtil.applyEditor(mEditor);
                    }
                }
            }
        } catch (Throwable e) {
            AssistantLog.logPrefsError();
        }
    }

    public static long getLong(Context context, String prefsName, String key, long defaultValue) {
        long value = defaultValue;
        try {
            if (!(context == null || (prefs = context.getSharedPreferences(prefsName, 0)) == null)) {
                value = prefs.getLong(key, defaultValue);
            }
        } catch (Throwable e) {
            AssistantLog.logPrefsError();
        }
        return value;
    }

    public static void putInt(Context context, String prefsName, String key, int value) {
        try {
            if (!(context == null || (prefs = context.getSharedPreferences(prefsName, 0)) == null)) {
                mEditor = prefs.edit();
                if (mEditor != null) {
                    mEditor.putInt(key, value);
                    DisplayUtil.applyEditor(mEditor);
                }
            }
        } catch (Throwable e) {
            AssistantLog.logPrefsError();
        }
    }

    /**
     * Returns 0 for a stored 0 and also for a missing key, a null context or a failure, so callers
     * cannot tell these cases apart.
     */
    public static int getInt(Context context, String prefsName, String key) {
        int value = 0;
        if (context == null) {
            return 0;
        }
        try {
            prefs = context.getSharedPreferences(prefsName, 0);
            if (prefs != null) {
                value = prefs.getInt(key, 0);
            }
        } catch (Throwable e) {
            AssistantLog.logPrefsError();
        }
        return value;
    }

    /**
     * The fallback here is -1.0f, used for a null context, a null store, a missing key or a
     * failure.
     */
    public static float getFloat(Context context, String prefsName, String key) {
        float defaultValue = -1.0f;
        if (context == null) {
            return -1.0f;
        }
        try {
            prefs = context.getSharedPreferences(prefsName, 0);
            if (prefs != null) {
                defaultValue = prefs.getFloat(key, -1.0f);
            }
        } catch (Throwable e) {
            AssistantLog.logPrefsError();
        }
        return defaultValue;
    }
}
