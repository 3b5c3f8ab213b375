package com.uc.videoflow.business.wemedia.model;

import org.json.JSONObject;

/**
 * A followed we-media account as the subscription list shows it: name, avatar, unread count,
 * update time, its latest message and its position in the list (for paging).
 */
public class ArticleCounter {

    public String id;

    public String name;

    public String avatarUrl;

    public String description;

    public String coverUrl;

    public long updateTime;

    public long position;

    public int unreadCount;

    /** The title of the latest message, shown under the name. */
    public String subtitle;

    public ArticleDataItem articleData;

    /** The unread count as shown on the badge: "99+" above 99. */
    public final String getUnreadCountText() {
        return unreadCount > 99 ? "99+" : String.valueOf(unreadCount);
    }

    public static ArticleCounter fromJson(JSONObject json) {
        ArticleCounter counter = new ArticleCounter();
        counter.id = json.optString("wm_id", null);
        counter.name = json.optString("name", null);
        counter.avatarUrl = json.optString("avatar_url", null);
        counter.description = json.optString("description", null);
        counter.coverUrl = json.optString("cover_url", null);
        counter.updateTime = json.optLong("update_time");
        counter.position = json.optLong("pos");
        counter.unreadCount = json.optInt("unread_count");
        counter.subtitle = json.optString("subtitle", null);
        JSONObject latest = json.optJSONObject("latest_message");
        if (latest != null) {
            counter.articleData = ArticleDataItem.fromJson(latest);
        }
        return counter;
    }
}
