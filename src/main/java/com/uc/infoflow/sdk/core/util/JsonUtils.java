package com.uc.infoflow.sdk.core.util;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * JSON helpers that return null or "" instead of throwing.
 */
public final class JsonUtils {
    private JsonUtils() {
    }

    /** The array in the text; null for empty or invalid text. */
    public static JSONArray parseArray(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return new JSONArray(text);
        } catch (JSONException e) {
            return null;
        }
    }

    public static String getString(JSONArray array, int index) {
        return array == null ? "" : array.optString(index, "");
    }
}
