/*
 * Holds one user action on an item and turns it into a JSONObject with the keys item_id, category,
 * source, content, action and time.
 */
package com.uc.feed.sdk.core.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One user action on an item for the behaviour report.
 */
public class BehaviorRecord {
    public String itemId;
    public String category;
    public String source;
    public String content;
    public int action;
    public long timestamp;

    public BehaviorRecord() {
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        // org.json's put with a null value removes the key, so a null itemId, category, source or
        // content is left out of the JSON rather than written as null.
        try {
            json.put("item_id", itemId);
            json.put("category", category);
            json.put("source", source);
            json.put("content", content);
            json.put("action", action);
            json.put("time", timestamp);
        } catch (JSONException ignored) {
        }
        return json;
    }
}
