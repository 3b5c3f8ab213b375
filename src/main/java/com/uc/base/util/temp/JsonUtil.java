/*
 * Wrappers around org.json lookups that catch JSONException, log it through AssistantLog and
 * return a fallback instead of throwing: null for objects, arrays, strings and longs, or
 * Integer.MIN_VALUE for getIntAt. createJSONObject builds an object from alternating key and value
 * arguments.
 */
package com.uc.base.util.temp;

import com.uc.base.util.assistant.AssistantLog;
import com.uc.base.util.assistant.UCAssert;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtil {
    /**
     * Only JSONException is caught, so json must be non-null here; a missing key or a value that
     * is not an object yields null.
     */
    public static JSONObject getJSONObject(JSONObject json, String key) {
        JSONObject jobject = null;
        try {
            jobject = json.getJSONObject(key);
        } catch (JSONException e) {
            AssistantLog.logJsonError();
        }
        return jobject;
    }

    public static JSONArray getJSONArray(JSONObject json, String key) {
        JSONArray jarray = null;
        if (json != null) {
            try {
                jarray = json.getJSONArray(key);
            } catch (JSONException e) {
                AssistantLog.logJsonError();
            }
        }
        return jarray;
    }

    /**
     * Arguments alternate key, value: createJSONObject("a", 1, "b", 2) gives {"a":1,"b":2}. A
     * repeated key keeps its last value, and keys become names through toString(), so none may be
     * null.
     */
    public static JSONObject createJSONObject(Object... keyAndValues) {
        if (keyAndValues.length % 2 == 0) {
            JSONObject json = new JSONObject();
            try {
                int length = keyAndValues.length / 2;
                for (int i = 0; i < length; i++) {
                    Object key = keyAndValues[i * 2];
                    Object value = keyAndValues[i * 2 + 1];
                    json.put(key.toString(), value);
                }
            } catch (JSONException e) {
            }
            return json;
        }
        // An odd count means some key has no value; the assert fires and null is returned instead
        // of an object.
        UCAssert.fail("key-value not match.");
        return null;
    }

    public static Long getLong(JSONObject json, String key) {
        Long l = null;
        try {
            l = json.getLong(key);
        } catch (JSONException e) {
            AssistantLog.logJsonError();
        }
        return l;
    }

    public static String getString(JSONObject json, String key) {
        String string = null;
        try {
            string = json.getString(key);
        } catch (JSONException e) {
            AssistantLog.logJsonError();
        }
        return string;
    }

    /**
     * The index must lie in 0..length()-1; a null array, an index outside that range or a value
     * that is not an int all return Integer.MIN_VALUE.
     */
    public static int getIntAt(JSONArray json, int idx) {
        int ii = Integer.MIN_VALUE;
        if (json != null && idx >= 0 && idx <= json.length() - 1) {
            try {
                ii = json.getInt(idx);
            } catch (JSONException e) {
                AssistantLog.logJsonError();
            }
        }
        return ii;
    }
}
