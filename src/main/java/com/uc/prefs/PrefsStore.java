/*
 * Wraps one lazily opened SharedPreferences file with static getters and setters, many of them
 * aliases that forward to a few core methods. Reads go through getAll() and convert whatever type
 * is stored, so a value written by one setter can be read through another getter. Writes use
 * apply(), which updates memory at once and writes to disk later.
 */
package com.uc.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.uc.base.system.context.ContextManager;

/**
 * The app's key-value settings, kept in one SharedPreferences file. Keys are the hashed names the
 * callers pass. Values written as one number type can be read back as another.
 */
public class PrefsStore {
    private static final String PREFS_NAME = "uc_prefs";
    /**
     * Opened once under the class lock and reused; every read and write goes through prefs().
     */
    private static SharedPreferences sPrefs;

    protected PrefsStore() {
    }

    private static synchronized SharedPreferences prefs() {
        if (sPrefs == null) {
            sPrefs = ContextManager.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }
        return sPrefs;
    }

    private static Object raw(String key) {
        // Null for a missing key, which each getter maps to its default.
        return prefs().getAll().get(key);
    }

    /** Opens the preference file, so later reads do not load it on the caller's thread. */
    public static void init() {
        prefs();
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        Object value = raw(key);
        if (value instanceof Boolean) {
            return ((Boolean) value).booleanValue();
        }
        if (value instanceof String) {
            // Stored text is accepted too: "true" in any case reads true, and any other text such
            // as "yes" reads false, not the default.
            return Boolean.parseBoolean((String) value);
        }
        return defValue;
    }

    public static void setBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    /**
     * Flags are ordinary boolean entries, so setFlag and setBoolean write the same key.
     */
    public static boolean hasFlag(String key) {
        return getBoolean(key, false);
    }

    public static void setFlag(String key, boolean value) {
        setBoolean(key, value);
    }

    public static int getInt(String key) {
        return getIntValue(key, 0);
    }

    public static int getInt(String key, int defValue) {
        return getIntValue(key, defValue);
    }

    public static int getIntValue(String key, int defValue) {
        Object value = raw(key);
        if (value instanceof Number) {
            // Any stored number is narrowed: a Long 4294967297 reads as 1 and a Float 3.7 reads as
            // 3.
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                // Text such as "12" parses; "12.5" or " 12" throws and gives the default.
                return Integer.parseInt((String) value);
            } catch (NumberFormatException e) {
                return defValue;
            }
        }
        return defValue;
    }

    public static void setInt(String key, int value) {
        setIntValue(key, value);
    }

    public static void setIntValue(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static long getLong(String key) {
        return getLongValue(key, 0L);
    }

    public static long getLong(String key, long defValue) {
        return getLongValue(key, defValue);
    }

    public static long getLongValue(String key) {
        return getLongValue(key, 0L);
    }

    public static long getLongValue(String key, long defValue) {
        Object value = raw(key);
        if (value instanceof Number) {
            // The same conversions as getIntValue but widened to long, so an int entry reads back
            // exactly.
            return ((Number) value).longValue();
        }
        if (value instanceof String) {
            try {
                return Long.parseLong((String) value);
            } catch (NumberFormatException e) {
                return defValue;
            }
        }
        return defValue;
    }

    public static void setLong(String key, long value) {
        setLongValue(key, value);
    }

    public static void putLong(String key, long value) {
        setLongValue(key, value);
    }

    /**
     * Stores a long, the same as setLong and putLong.
     */
    public static void putValue(String key, long value) {
        setLongValue(key, value);
    }

    public static void setLongValue(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static String getStringValue(String key) {
        return getStringValue(key, "");
    }

    public static String getStringValue(String key, String defValue) {
        Object value = raw(key);
        // Any stored type becomes text, so an int 5 gives "5" and a boolean gives "true"; only a
        // missing key gives the default.
        return value == null ? defValue : String.valueOf(value);
    }

    public static String getString(String key, String defValue) {
        return getStringValue(key, defValue);
    }

    public static String getStringOrDefault(String key, String defValue) {
        return getStringValue(key, defValue);
    }

    public static String readString(String key, String defValue) {
        return getStringValue(key, defValue);
    }

    public static void setStringValue(String key, String value) {
        // A string stored here can later be read by the number and boolean getters through their
        // parsing branches.
        prefs().edit().putString(key, value).apply();
    }

    public static void putString(String key, String value) {
        setStringValue(key, value);
    }

    /**
     * The player calls this when it lets the screen go. The program takes no wake lock of its
     * own (the player window keeps the screen on), so there is nothing held to release here.
     */
    public static void releaseWakeLock() {
    }
}
