/*
 * Builds an article tag either from a JSON object or from any other value, which is read as its
 * plain name.
 */
package com.uc.feed.sdk.model.data.item;

import org.json.JSONObject;

/**
 * A tag or followed subject attached to an article: {"title", "url", "follow_id", "type"} or a
 * plain tag name.
 */
public class ArticleItem {
    public String title;
    public String url;
    public String followId;
    public int type;
    /** The tag's name (its title). */
    public String name;
    public String categoryId;
    public String extraInfo;
    public String extraParam;

    public ArticleItem() {
    }

    /**
     * Null gives null. For a JSON object, absent strings stay null, an absent type is 0, and
     * follow_id falls back to the title. Any other value becomes the title and follow id; for
     * example, "news" gives title, followId and name "news" with url null.
     */
    public static ArticleItem fromJson(Object value) {
        if (value == null) {
            return null;
        }
        ArticleItem item = new ArticleItem();
        if (value instanceof JSONObject) {
            JSONObject json = (JSONObject) value;
            item.title = json.optString("title", null);
            item.url = json.optString("url", null);
            item.followId = json.optString("follow_id", item.title);
            item.type = json.optInt("type");
            item.categoryId = json.optString("category_id", null);
            item.extraInfo = json.optString("extra_info", null);
            item.extraParam = json.optString("extra_param", null);
        } else {
            item.title = String.valueOf(value);
            item.followId = item.title;
        }
        item.name = item.title;
        return item;
    }
}
