/*
 * Collects subscription entries from a JSON answer into the caller's list: parse finds the object
 * that holds the arrays, and addAll turns each array element into a SubscribeItem of the given
 * kind.
 */
package com.uc.feed.sdk.core.parser;

import com.uc.infoflow.sdk.core.model.subscribe.SubscribeItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * Reads a subscription answer, {"data": {"tags": [...], "wemedias": [...]}} (or its data
 * object), into SubscribeItems: tags first, then we-media accounts.
 */
public final class SubscribeParser {
    private SubscribeParser() {
    }

    public static void parse(JSONObject node, List out) {
        if (node == null || out == null) {
            return;
        }
        // An answer that is already the data object has no "data" key, so the node itself is read.
        JSONObject data = node.optJSONObject("data");
        if (data == null) {
            data = node;
        }
        // Tags are added to the list before we-media accounts, and a missing array adds nothing.
        addAll(data.optJSONArray("tags"), SubscribeItem.TYPE_TAG, out);
        addAll(data.optJSONArray("wemedias"), SubscribeItem.TYPE_WEMEDIA, out);
    }

    private static void addAll(JSONArray array, int type, List out) {
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            SubscribeItem item = SubscribeItem.parse(array.optJSONObject(i), type);
            // Elements that fail to parse or have no name are skipped, so the list may gain fewer
            // entries than the array has.
            if (item != null && item.name != null) {
                out.add(item);
            }
        }
    }
}
