package com.uc.infoflow.sdk.core.model.subscribe;

import org.json.JSONObject;

/**
 * A followed (or recommended) subject: a we-media account (type {@link #TYPE_WEMEDIA}, with an
 * id) or a tag (type {@link #TYPE_TAG}, by name).
 */
public class SubscribeItem {
    public static final int TYPE_WEMEDIA = 0;
    public static final int TYPE_TAG = 1;

    public String id;
    public String name;
    public String img;
    public String avatarUrl;
    public String imageUrl;
    /** The icon and display title the recommend grid shows (the icon is the item's image). */
    public String iconUrl;
    public String title;
    public String desc;
    public String url;
    public long subTime;
    public long updateTime;
    public int type;
    public boolean followed = true;
    public long channelId;

    public SubscribeItem() {
    }

    public int getNameHash() {
        return name == null ? 0 : name.hashCode();
    }

    /**
     * Hash of what the app asks FollowManager.isFollowed by: the name, of a we-media account as of a tag (the account's
     * home page, the video cards and the follow pages pass the name).
     */
    public int getIdHash() {
        return getNameHash();
    }

    public static SubscribeItem parse(JSONObject json, int type) {
        if (json == null) {
            return null;
        }
        SubscribeItem item = new SubscribeItem();
        item.type = type;
        item.id = json.optString("id", null);
        item.name = json.optString("name", null);
        item.img = json.optString("img", null);
        item.avatarUrl = item.img;
        item.imageUrl = item.img;
        item.iconUrl = item.img;
        item.desc = json.optString("desc", null);
        item.url = json.optString("url", null);
        item.subTime = json.optLong("sub_time");
        item.updateTime = json.optLong("update_time");
        return item;
    }
}
