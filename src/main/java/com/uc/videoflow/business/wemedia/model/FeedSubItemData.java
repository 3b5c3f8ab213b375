/*
 * Reads one recommended account from JSON; the account id comes from the wm_id key, as in
 * ArticleCounter.
 */
package com.uc.videoflow.business.wemedia.model;

import org.json.JSONObject;

/**
 * One account of a recommendation group.
 */
public class FeedSubItemData {

    public String id;

    public String name;

    public String avatarUrl;

    public String description;

    public boolean followed;

    /** "N_5": N of five stars. */
    public String starLevel;

    public static FeedSubItemData fromJson(JSONObject json) {
        FeedSubItemData data = new FeedSubItemData();
        data.id = json.optString("wm_id", null);
        data.name = json.optString("name", null);
        data.avatarUrl = json.optString("avatar_url", null);
        data.description = json.optString("description", null);
        // optBoolean gives false when the key is absent or not boolean-like, so missing data reads
        // as not followed.
        data.followed = json.optBoolean("followed");
        data.starLevel = json.optString("star_level", null);
        return data;
    }
}
