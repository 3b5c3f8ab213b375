/*
 * Maps one feed entry between JSON and fields, some of them inherited from ContentItem (itemType,
 * title, altTitle); fromJson and toJson use the same nine keys.
 */
package com.uc.videoflow.business.wemedia.model;

import com.uc.videoflow.business.wemedia.data.ContentItem;

import org.json.JSONObject;

/**
 * One entry of a we-media message: a text, an image with text, a video. viewType is set for the
 * local items (-30001 welcome, -30000 tail).
 */
public class FeedItemData extends ContentItem {

    public String itemId;

    public int type;

    public int viewType;

    public int listType;

    public String subtitle;

    public String desc;

    public String imageUrl;

    public String url;

    public String extras;

    /**
     * viewType, listType and extras are not read here, so parsed entries leave them at 0 or null.
     */
    public static FeedItemData fromJson(JSONObject json) {
        FeedItemData data = new FeedItemData();
        data.itemId = json.optString("id", null);
        data.type = json.optInt("type");
        data.itemType = json.optInt("item_type");
        data.title = json.optString("title", null);
        data.altTitle = json.optString("alt_title", null);
        data.subtitle = json.optString("subtitle", null);
        data.desc = json.optString("desc", null);
        data.imageUrl = json.optString("image_url", null);
        data.url = json.optString("url", null);
        return data;
    }

    /**
     * Package-private so ArticleDataItem.itemsToJson can serialize entries. viewType, listType and
     * extras are not written, so they are lost on a round trip through itemsToJson and readItems.
     * Any exception from put is swallowed and the partly filled object is returned.
     */
    final JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", itemId);
            json.put("type", type);
            json.put("item_type", itemType);
            json.put("title", title);
            json.put("alt_title", altTitle);
            json.put("subtitle", subtitle);
            json.put("desc", desc);
            json.put("image_url", imageUrl);
            json.put("url", url);
        } catch (Exception ignored) {
        }
        return json;
    }
}
