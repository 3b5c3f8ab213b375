package com.uc.videoflow.business.wemedia.entity;

import com.uc.videoflow.business.wemedia.model.VideoMeta;

import org.json.JSONObject;

/**
 * One video of a we-media column, listed on the account's profile as an entry (articleId, title,
 * articleUrl, imageUrl, publishTime, videoMeta). maxPos is its paging position: the next page
 * starts after it.
 */
public class ArticleItem extends com.uc.videoflow.business.wemedia.model.ArticleItem {

    public String wemediaId;

    public String columnId;

    public long maxPos;

    /** The video of the entry (length and address), made on first use. */
    public final VideoMeta video() {
        if (!(videoMeta instanceof VideoMeta)) {
            videoMeta = new VideoMeta();
        }
        return (VideoMeta) videoMeta;
    }

    public static ArticleItem fromJson(JSONObject json) {
        ArticleItem item = new ArticleItem();
        item.articleId = json.optString("id", null);
        item.title = json.optString("title", null);
        item.articleUrl = json.optString("url", null);
        item.imageUrl = json.optString("cover_url", null);
        item.video().url = item.articleUrl;
        item.video().duration = json.optLong("duration");
        item.publishTime = json.optLong("publish_time");
        item.maxPos = json.optLong("pos");
        return item;
    }
}
