package com.uc.param.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One configuration message from the server: its key, version, whether it is kept on disk
 * (saveFlag 1), a single value and a list of items. Its bytes are UTF-8 JSON with the fields
 * key, version, save, value and items.
 */
public final class CommandMessage {
    private String key;
    private String version;
    public int saveFlag;
    public String value;
    /** Items as given: strings or JSON objects. */
    public final JSONArray items;

    public CommandMessage(String key, String version, int saveFlag, String value, JSONArray items) {
        this.key = key;
        this.version = version;
        this.saveFlag = saveFlag;
        this.value = value;
        this.items = items == null ? new JSONArray() : items;
    }

    public String getKey() {
        return key;
    }

    public String getVersion() {
        return version;
    }

    public static CommandMessage fromJson(JSONObject object) {
        return new CommandMessage(object.optString("key", null), object.optString("version", ""),
                object.optInt("save", 0), object.optString("value", null), object.optJSONArray("items"));
    }

    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("key", key);
            object.put("version", version);
            object.put("save", saveFlag);
            object.putOpt("value", value);
            object.put("items", items);
        } catch (JSONException e) {
            // Only non-finite numbers are refused, and none are put.
        }
        return object;
    }
}
