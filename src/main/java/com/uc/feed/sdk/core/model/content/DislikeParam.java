package com.uc.feed.sdk.core.model.content;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One value of a dislike report: a numbered key with its value (and, for reasons, the reason
 * type and an extra value).
 */
public class DislikeParam {
    public int type;
    public int key;
    public String value;
    public String extra;

    public DislikeParam(int key, String value) {
        this.key = key;
        this.value = value;
    }

    public DislikeParam(int type, int key, String value, String extra) {
        this.type = type;
        this.key = key;
        this.value = value;
        this.extra = extra;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            json.put("key", key);
            json.put("value", value == null ? "" : value);
            if (extra != null) {
                json.put("extra", extra);
            }
        } catch (JSONException ignored) {
        }
        return json;
    }
}
