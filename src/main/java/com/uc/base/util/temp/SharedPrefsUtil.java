package com.uc.base.util.temp;

import android.content.SharedPreferences;

/** Saves an editor's changes in the background. */
public final class SharedPrefsUtil {
    private SharedPrefsUtil() {
    }

    public static void apply(SharedPreferences.Editor editor) {
        DisplayUtil.applyEditor(editor);
    }
}
