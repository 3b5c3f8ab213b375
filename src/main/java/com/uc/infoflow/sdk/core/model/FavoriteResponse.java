/*
 * Flattens one feed article's values into public fields. parse fills them from a JSON object
 * through ArticleInfo.fromJson: it copies ArticleInfo's fields, then takes image values from the
 * first thumbnail and video values from the video, when present. parse never sets tags, position,
 * extraInfo, cacheKeySuffix or model, which are left to other code.
 */
package com.uc.infoflow.sdk.core.model;

import com.uc.feed.json.ArticleInfo;
import com.uc.infoflow.sdk.core.model.media.ImageInfo;
import com.uc.infoflow.sdk.core.model.media.VideoInfo;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The article values a detail page, a comment page or the favorites keep for one article (what
 * is shared, favorited and shown in the page header).
 */
public class FavoriteResponse {
    public String id;
    public String articleId;
    public long channelId;
    public int itemType;
    public int contentType;
    public int style;
    public int openType;
    public String title;
    public String url;
    public String originalUrl;
    public String coverUrl;
    public String source;
    public String summary;
    public String category;
    public String recoId;
    public String tags;
    public long publishTime;
    public long updateTime;
    public int commentCount;
    public int likeCount;
    public int shareCount;
    public int duration;
    public int position;
    public String videoId;
    public String videoUrl;
    public String videoCoverUrl;
    public double videoRatio;
    public long playCount;
    public String posterUrl;
    public int posterWidth;
    public int posterHeight;
    public String imageUrl;
    public int imageWidth;
    public int imageHeight;
    public List thumbnails = new ArrayList();
    public String extraInfo;
    public String cacheKeySuffix;
    public Object model;

    public FavoriteResponse() {
    }

    public String getId() {
        // parse sets id and articleId to the same value, so articleId is only the answer when id
        // was cleared or never parsed.
        return id != null ? id : articleId;
    }

    /** Takes the values of a feed article JSON object (the same keys as ArticleInfo reads). */
    public FavoriteResponse parse(JSONObject json) {
        ArticleInfo info = ArticleInfo.fromJson(json);
        // When ArticleInfo can't be built, every field keeps its earlier value, and this is still
        // returned so calls can chain.
        if (info == null) {
            return this;
        }
        id = info.id;
        articleId = info.id;
        channelId = info.channelId;
        itemType = info.itemType;
        contentType = info.contentType;
        style = info.styleType;
        openType = info.openType;
        title = info.title;
        url = info.url;
        originalUrl = info.originalUrl;
        coverUrl = info.coverUrl;
        source = info.sourceName;
        summary = info.summary;
        category = info.category;
        recoId = info.recoId;
        publishTime = info.publishTime;
        updateTime = info.updateTime;
        commentCount = info.commentCount;
        likeCount = info.likeCount;
        shareCount = info.shareCount;
        duration = info.duration;
        thumbnails = info.thumbnails;
        if (!thumbnails.isEmpty()) {
            // Only the first thumbnail feeds imageUrl and its size, and the list's elements are
            // cast to ImageInfo.
            ImageInfo image = (ImageInfo) thumbnails.get(0);
            imageUrl = image.url;
            imageWidth = image.width;
            imageHeight = image.height;
        }
        VideoInfo video = info.video;
        // Without a video, the video and poster fields keep whatever values they held before.
        if (video != null) {
            videoId = video.videoId;
            videoUrl = video.getPlayUrl();
            playCount = video.playCount;
            videoRatio = video.ratio;
            if (video.poster != null) {
                // The poster URL fills both videoCoverUrl and posterUrl.
                videoCoverUrl = video.poster.url;
                posterUrl = video.poster.url;
                posterWidth = video.poster.width;
                posterHeight = video.poster.height;
            }
        }
        return this;
    }
}
