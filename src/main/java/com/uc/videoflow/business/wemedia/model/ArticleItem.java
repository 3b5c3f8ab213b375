package com.uc.videoflow.business.wemedia.model;

/**
 * One entry of an account's profile list: an article or a video.
 */
public class ArticleItem {

    public String articleId;

    public String itemId;

    public int itemType;

    public String title;

    public String articleUrl;

    public String coverUrl;

    public String imageUrl;

    public long publishTime;

    /** A VideoMeta for video entries, else null. */
    public Object videoMeta;
}
