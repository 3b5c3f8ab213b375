/*
 * Builds a we-media account's display values from its JSON object. fromJson rejects null input or
 * an object without "name". Otherwise it reads each key with a default: null for absent strings, 0
 * or false for numbers and flags.
 */
package com.uc.infoflow.sdk.core.model.feed;

import com.uc.infoflow.sdk.core.data.model.ArticleImage;
import com.uc.infoflow.sdk.core.model.media.ImageInfo;

import org.json.JSONObject;

/**
 * A we-media account as a feed card shows it: {"wm_id", "name", "icon", "desc", "reco_desc",
 * "url_desc", "is_followed", "follower_cnt", "home_url", "tag", "source_type"}.
 */
public class WemediaInfo {
    public String id;
    public String name;
    public ArticleImage icon;
    public String desc;
    public String recoDesc;
    public String urlDesc;
    public boolean isFollowed;
    public int followerCount;
    public String wemediaHomeUrl;
    public String tag;
    public int sourceType;

    public WemediaInfo() {
    }

    /** Null for a missing object or one without a name. */
    public static WemediaInfo fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        WemediaInfo info = new WemediaInfo();
        info.id = json.optString("wm_id", null);
        info.name = json.optString("name", null);
        // id is read first, but a missing name still discards the whole object, so {"wm_id": "7"}
        // gives null.
        if (info.name == null) {
            return null;
        }
        // A missing or non-object "icon" gives a null icon, because ImageInfo.fromJson returns
        // null for null input.
        info.icon = ImageInfo.fromJson(json.optJSONObject("icon"));
        info.desc = json.optString("desc", null);
        info.recoDesc = json.optString("reco_desc", null);
        info.urlDesc = json.optString("url_desc", null);
        info.isFollowed = json.optBoolean("is_followed");
        info.followerCount = json.optInt("follower_cnt");
        info.wemediaHomeUrl = json.optString("home_url", null);
        info.tag = json.optString("tag", null);
        info.sourceType = json.optInt("source_type");
        return info;
    }
}
