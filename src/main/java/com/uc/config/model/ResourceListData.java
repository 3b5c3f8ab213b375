/*
 * Decodes a stored message with MessageConverter and rebuilds items as ResourceItem objects, one
 * per object element of its "items" array.
 */
package com.uc.config.model;

import android.util.Base64;

import com.uc.param.MessageConverter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The resources of a stored configuration message. Each item is an object with id, type, icon
 * (Base64 bytes), start, end and name.
 */
public final class ResourceListData {
    public final ArrayList items = new ArrayList();

    public boolean parse(byte[] data) {
        JSONObject object = MessageConverter.parse(data);
        if (object == null) {
            return false;
        }
        // Reached only when decoding succeeded; on false the previous items stay.
        items.clear();
        JSONArray array = object.optJSONArray("items");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject node = array.optJSONObject(i);
                // Elements that are not JSON objects are skipped, so items may be shorter than the
                // array.
                if (node == null) {
                    continue;
                }
                ResourceItem item = new ResourceItem();
                item.id = node.optString("id", null);
                // Missing type, start or end read as 0; missing id or name stay null.
                item.type = node.optInt("type");
                String icon = node.optString("icon", null);
                // An absent or empty icon, or text Base64 cannot decode, leaves iconData null.
                if (icon != null && icon.length() > 0) {
                    try {
                        item.iconData = Base64.decode(icon, Base64.DEFAULT);
                    } catch (IllegalArgumentException e) {
                        item.iconData = null;
                    }
                }
                item.startTime = node.optLong("start");
                item.endTime = node.optLong("end");
                item.name = node.optString("name", null);
                items.add(item);
            }
        }
        return true;
    }
}
