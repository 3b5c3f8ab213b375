/*
 * Turns stored message bytes into one ConfigEntry per element of their JSON "items" array.
 */
package com.uc.param.model;

import com.uc.param.MessageConverter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/** The items of a stored configuration message, one {@link ConfigEntry} each. */
public final class ConfigList {
    public final ArrayList entries = new ArrayList();

    public boolean parse(byte[] data) {
        JSONObject object = MessageConverter.parse(data);
        if (object == null) {
            return false;
        }
        // Cleared only after the bytes parse, so bad data returns false and keeps the old entries;
        // a message without items gives an empty list and true.
        entries.clear();
        JSONArray items = object.optJSONArray("items");
        if (items != null) {
            for (int i = 0; i < items.length(); i++) {
                entries.add(new ConfigEntry(items.optString(i, null)));
            }
        }
        return true;
    }
}
