package com.uc.storage;

import android.content.SharedPreferences;

/**
 * Base of a preference group kept in its own SharedPreferences file, which the subclass supplies.
 * Every accessor tolerates a missing file (null), reading the default and writing nothing.
 */
public abstract class PreferenceStore {

    public abstract SharedPreferences getSharedPreferences();

    /** A key is usable when it is non-empty and the group has a file to keep it in. */
    public final boolean isValidKey(String key) {
        return key != null && key.length() > 0 && getSharedPreferences() != null;
    }

    public static void apply(SharedPreferences.Editor editor) {
        if (editor != null) {
            editor.apply();
        }
    }

    public final int getIntValue(String key, int defValue) {
        return isValidKey(key) ? getSharedPreferences().getInt(key, defValue) : defValue;
    }

    public final void setIntValue(String key, int value) {
        if (isValidKey(key)) {
            apply(getSharedPreferences().edit().putInt(key, value));
        }
    }

    public final long getLongValue(String key, long defValue) {
        return isValidKey(key) ? getSharedPreferences().getLong(key, defValue) : defValue;
    }

    public final void setLongValue(String key, long value) {
        if (isValidKey(key)) {
            apply(getSharedPreferences().edit().putLong(key, value));
        }
    }
}
