/*
 * Fills items with one HostEntry per element of the "items" array in a stored message decoded by
 * MessageConverter.
 */
package com.uc.config.model;

import com.uc.param.MessageConverter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/** The text items of a stored configuration message, one {@link HostEntry} each. */
public final class HostListData {
    public final ArrayList items = new ArrayList();

    public boolean parse(byte[] data) {
        JSONObject object = MessageConverter.parse(data);
        if (object == null) {
            return false;
        }
        // Cleared only after decoding succeeds, so false keeps old entries; no "items" array gives
        // true and an empty list.
        items.clear();
        JSONArray array = object.optJSONArray("items");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                items.add(new HostEntry(array.optString(i, null)));
            }
        }
        return true;
    }
}
