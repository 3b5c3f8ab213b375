package com.uc.videoflow.business.wemedia.entity;

import org.json.JSONObject;

/**
 * One video of a we-media column. maxPos is its paging position: the next page starts after it.
 */
public class ArticleItem {

    public String wemediaId;

    public String columnId;

    public String id;

    public String title;

    public String url;

    public String coverUrl;

    public long duration;

    public long publishTime;

    public long maxPos;

    public static ArticleItem fromJson(JSONObject json) {
        ArticleItem item = new ArticleItem();
        item.id = json.optString("id", null);
        item.title = json.optString("title", null);
        item.url = json.optString("url", null);
        item.coverUrl = json.optString("cover_url", null);
        item.duration = json.optLong("duration");
        item.publishTime = json.optLong("publish_time");
        item.maxPos = json.optLong("pos");
        return item;
    }
}
