/*
 * Holds one feed article parsed from server JSON, where many values are also copied into alias
 * fields under other names so that different cards can read them. fillFromJson first runs
 * BaseCard's reader, then the article keys, then builds the image, video, tag, category, follow
 * and comment lists, dropping entries whose parser returns null. Several fields fall back to
 * others when their key is absent, so the order of assignments matters. Video getters read the
 * first parsed video, and toJson writes a subset of the values back under the same keys.
 */
package com.uc.feed.json;

import com.uc.feed.sdk.model.data.item.ArticleItem;
import com.uc.infoflow.sdk.core.data.model.ArticleImage;
import com.uc.infoflow.sdk.core.model.comment.ContentComment;
import com.uc.infoflow.sdk.core.model.media.ImageInfo;
import com.uc.infoflow.sdk.core.model.media.VideoInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The values of a feed article as the server sends them (snake_case JSON keys): texts, links,
 * counters, author, images, videos, tags and comments.
 */
public class ArticleInfo extends BaseCard {
    public String url;
    /**
     * Read from "original_url"; origUrl holds the same value and sourceUrl falls back to it.
     */
    public String originalUrl;
    public String origUrl;
    public String sourceUrl;
    /**
     * Read from "source"; sourceName falls back to it when "source_name" is absent.
     */
    public String source;
    public String sourceName;
    public int sourceType;
    public String summary;
    /**
     * The url of the first thumbnail, or of the first image when the message has no usable
     * thumbnails; not set when both lists are empty.
     */
    public String coverUrl;
    public String category;
    public String opMark;
    /**
     * Falls back to title when "display_title" is absent.
     */
    public String displayTitle;
    public int displayType;
    public int layoutType;
    public int openType;
    public int contentType;
    public int daoliuType;
    /**
     * True unless "clickable" is present with a value other than 1; e.g. 0 or 2 both give false.
     */
    public boolean clickable = true;
    /**
     * Only a "show_summary" of exactly 1 makes this true; the same rule holds for isExternal.
     */
    public boolean summaryVisible;
    /** The card's id under the name the image card reads. */
    public String unique_id;
    public boolean isExternal;
    /**
     * Read from "publish_time"; pubTime holds the same value.
     */
    public long publishTime;
    public long pubTime;
    public long updateTime;
    public int duration;
    public int contentLength;
    public String extra;
    /** Duration and comment count under the names the video card reads. */
    public int yG;
    public int yH;

    /**
     * Read from "cmt_cnt" and mirrored in cmtCnt and yH; cmtUrl and commentUrl likewise share
     * "cmt_url".
     */
    public int commentCount;
    public int cmtCnt;
    public String cmtUrl;
    public String commentUrl;
    /**
     * "like_cnt" also fills supportCount, and "dislike_cnt" fills dislikeCount, unsupportCount and
     * oppositionCount.
     */
    public int likeCount;
    public int dislikeCount;
    public int oppositionCount;
    public int shareCount;
    public int supportCount;
    public int unsupportCount;
    public String likeUrl;
    public String dislikeUrl;

    public String downloadUrl;
    public String downloadType;
    /** The app a download card offers. */
    public String appName;
    public String packageName;

    /**
     * True only when the message has an "author" object, whose avatar goes to both authorAvatarUrl
     * and avatarUrl.
     */
    public boolean hasAuthor;
    public String authorId;
    public String authorName;
    public String authorAvatarUrl;
    public String avatarUrl;
    /**
     * All three flags are true exactly when "wm_id" is present; wmId repeats wemediaId.
     */
    public boolean hasWemedia;
    public boolean isWemedia;
    public boolean isWeMedia;
    public String wemediaId;
    public String wmId;
    public String wemediaName;
    public String wemediaAvatar;

    public String albumTitle;
    public String shortUrl;

    /**
     * Like the other lists below, fillFromJson replaces this one with a new list rather than
     * clearing it, so a reference taken earlier keeps its old contents.
     */
    public List images = new ArrayList();
    public List thumbnails = new ArrayList();
    public List videos = new ArrayList();
    /**
     * The first parsed video, or null; firstVideo prefers this over videos.
     */
    public VideoInfo video;
    public List<ArticleItem> tags = new ArrayList<ArticleItem>();
    public List comments = new ArrayList();
    public List subItems = new ArrayList();
    public List cards;
    /** Video values of the article (from its first video). */
    public String favoriteId;
    public int videoType;
    /**
     * After fillFromJson this is the same list object as videos, not a copy.
     */
    public List videoList = new ArrayList();
    /** Categories (ArticleItems) the article belongs to. */
    public List categories = new ArrayList();
    /** Followed subjects (ArticleItems) of the article. */
    public List followItems = new ArrayList();
    public String followId;
    public String followName;
    public int position;

    public ArticleInfo() {
    }

    public String getUrl() {
        return url;
    }

    /**
     * This and the other video getters give null when there is no video.
     */
    public String getVideoId() {
        VideoInfo v = firstVideo();
        return v == null ? null : v.videoId;
    }

    public String getPageId() {
        VideoInfo v = firstVideo();
        return v == null ? null : v.getPageId();
    }

    public String getItemId() {
        return id;
    }

    public String getPageUrl() {
        return url;
    }

    /**
     * Falls back to url when "short_url" was absent.
     */
    public String getShortUrl() {
        return shortUrl != null ? shortUrl : url;
    }

    /** The page of the first video, which the player resolves to its stream (a page play's pageUrl). */
    public String getPlayUrl() {
        VideoInfo v = firstVideo();
        return v == null ? null : v.url != null ? v.url : v.getPlayUrl();
    }

    public String getVideoUrl() {
        VideoInfo v = firstVideo();
        return v == null ? null : v.getVideoUrl();
    }

    public String getPosterUrl() {
        VideoInfo v = firstVideo();
        return v == null || v.poster == null ? null : v.poster.url;
    }

    /**
     * Uses video when set, else the first element of videos; the two agree after fillFromJson but
     * can differ if either is set directly.
     */
    private VideoInfo firstVideo() {
        if (video != null) {
            return video;
        }
        return videos != null && !videos.isEmpty() ? (VideoInfo) videos.get(0) : null;
    }

    /**
     * Null in, null out; otherwise a new ArticleInfo filled by fillFromJson.
     */
    public static ArticleInfo fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        ArticleInfo info = new ArticleInfo();
        fillFromJson(json, info);
        return info;
    }

    public static void fillFromJson(JSONObject json, ArticleInfo info) {
        // No-op when either argument is null.
        if (json == null || info == null) {
            return;
        }
        // Must run first: unique_id copies the id it sets.
        BaseCard.fillFromJson(json, info);
        info.unique_id = info.id;
        info.title = json.optString("title", null);
        info.url = json.optString("url", null);
        info.originalUrl = json.optString("original_url", null);
        info.origUrl = info.originalUrl;
        // Needs originalUrl from the line above as its fallback; with no "source_url" and
        // "original_url": "u", sourceUrl is "u".
        info.sourceUrl = json.optString("source_url", info.originalUrl);
        info.source = json.optString("source", null);
        info.sourceName = json.optString("source_name", info.source);
        info.sourceType = json.optInt("source_type");
        info.summary = json.optString("summary", null);
        info.category = json.optString("category", null);
        info.opMark = json.optString("op_mark", null);
        // title was set above, so e.g. no "display_title" with "title": "T" gives displayTitle
        // "T".
        info.displayTitle = json.optString("display_title", info.title);
        info.displayType = json.optInt("display_type");
        info.layoutType = json.optInt("layout_type");
        info.openType = json.optInt("open_type");
        info.contentType = json.optInt("content_type");
        info.daoliuType = json.optInt("daoliu_type");
        info.clickable = json.optInt("clickable", 1) == 1;
        info.summaryVisible = json.optInt("show_summary", 0) == 1;
        info.isExternal = json.optInt("is_external", 0) == 1;
        info.publishTime = json.optLong("publish_time");
        info.pubTime = info.publishTime;
        info.updateTime = json.optLong("update_time");
        info.duration = json.optInt("duration");
        info.contentLength = json.optInt("content_length");
        info.extra = json.optString("extra", null);
        info.yG = info.duration;
        info.commentCount = json.optInt("cmt_cnt");
        info.yH = info.commentCount;
        info.cmtCnt = info.commentCount;
        info.cmtUrl = json.optString("cmt_url", null);
        info.commentUrl = info.cmtUrl;
        info.likeCount = json.optInt("like_cnt");
        info.supportCount = info.likeCount;
        info.dislikeCount = json.optInt("dislike_cnt");
        info.unsupportCount = info.dislikeCount;
        info.oppositionCount = info.dislikeCount;
        info.shareCount = json.optInt("share_cnt");
        info.likeUrl = json.optString("like_url", null);
        info.dislikeUrl = json.optString("dislike_url", null);
        info.downloadUrl = json.optString("download_url", null);
        info.downloadType = json.optString("download_type", null);
        info.appName = json.optString("app_name", null);
        info.packageName = json.optString("package_name", null);
        info.albumTitle = json.optString("album_title", null);
        info.shortUrl = json.optString("short_url", null);
        JSONObject author = json.optJSONObject("author");
        if (author != null) {
            info.hasAuthor = true;
            info.authorId = author.optString("id", null);
            info.authorName = author.optString("name", null);
            info.authorAvatarUrl = author.optString("avatar_url", null);
            info.avatarUrl = info.authorAvatarUrl;
        }
        info.wemediaId = json.optString("wm_id", null);
        info.wmId = info.wemediaId;
        // optString with a null fallback returns null when "wm_id" is absent, so this tests
        // presence.
        info.hasWemedia = info.wemediaId != null;
        info.isWemedia = info.hasWemedia;
        info.isWeMedia = info.hasWemedia;
        info.wemediaName = json.optString("wm_name", null);
        info.wemediaAvatar = json.optString("wm_avatar", null);
        info.images = parseImages(json.optJSONArray("images"));
        info.thumbnails = parseImages(json.optJSONArray("thumbnails"));
        // Worked case: no "thumbnails" key and two images gives two thumbnails, the same objects
        // as in images, and coverUrl from the first image.
        if (info.thumbnails.isEmpty()) {
            info.thumbnails.addAll(info.images);
        }
        if (!info.thumbnails.isEmpty()) {
            info.coverUrl = ((ImageInfo) info.thumbnails.get(0)).url;
        }
        JSONArray videoArray = json.optJSONArray("videos");
        info.videos = new ArrayList();
        if (videoArray != null) {
            for (int i = 0; i < videoArray.length(); i++) {
                // Elements VideoInfo.fromJson turns into null are dropped, so indexes may not
                // match the array.
                VideoInfo video = VideoInfo.fromJson(videoArray.optJSONObject(i));
                if (video != null) {
                    info.videos.add(video);
                }
            }
        }
        info.video = info.videos.isEmpty() ? null : (VideoInfo) info.videos.get(0);
        info.videoList = info.videos;
        // favoriteId and videoType come from the first video only.
        if (info.video != null) {
            info.favoriteId = info.video.favoriteId;
            info.videoType = info.video.videoType;
        }
        JSONArray tagArray = json.optJSONArray("tags");
        info.tags = new ArrayList<ArticleItem>();
        if (tagArray != null) {
            for (int i = 0; i < tagArray.length(); i++) {
                // opt passes each element as it is, not only objects, so ArticleItem.fromJson
                // decides what a tag may be; nulls are dropped.
                ArticleItem tag = ArticleItem.fromJson(tagArray.opt(i));
                if (tag != null) {
                    info.tags.add(tag);
                }
            }
        }
        // Categories and followed items use the same element rule as tags via parseArticleItems.
        info.categories = parseArticleItems(json.optJSONArray("categories"));
        info.followItems = parseArticleItems(json.optJSONArray("follow_items"));
        info.followId = json.optString("follow_id", null);
        info.followName = json.optString("follow_name", null);
        info.position = json.optInt("position");
        JSONArray commentArray = json.optJSONArray("comments");
        info.comments = new ArrayList();
        if (commentArray != null) {
            for (int i = 0; i < commentArray.length(); i++) {
                // Comments returning null from ContentComment.fromJson are dropped.
                ContentComment comment = ContentComment.fromJson(commentArray.optJSONObject(i));
                if (comment != null) {
                    info.comments.add(comment);
                }
            }
        }
    }

    /**
     * Always returns a new list, empty when the array is null; entries whose fromJson result is
     * null are skipped.
     */
    static List parseArticleItems(JSONArray array) {
        List list = new ArrayList();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                ArticleItem item = ArticleItem.fromJson(array.opt(i));
                if (item != null) {
                    list.add(item);
                }
            }
        }
        return list;
    }

    /**
     * Same contract as parseArticleItems, for images: a new list, never null, without null
     * results.
     */
    static List parseImages(JSONArray array) {
        List list = new ArrayList();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                ArticleImage image = ImageInfo.fromJson(array.optJSONObject(i));
                if (image != null) {
                    list.add(image);
                }
            }
        }
        return list;
    }

    /** The values in the server's JSON form (the form fillFromJson reads). */
    public JSONObject toJson() {
        // Only these keys are written, so fillFromJson on the output restores a subset: e.g.
        // sourceName survives via "source_name" but source comes back null, and sourceUrl falls
        // back to original_url.
        JSONObject json = new JSONObject();
        try {
            // org.json's put with a null value removes the key, so null strings are simply left
            // out.
            json.put("id", id);
            json.put("item_type", itemType);
            json.put("card_type", cardType);
            json.put("style_type", styleType);
            json.put("chl_id", channelId);
            json.put("title", title);
            json.put("url", url);
            json.put("original_url", originalUrl);
            json.put("source_name", sourceName);
            json.put("summary", summary);
            json.put("publish_time", publishTime);
            json.put("cmt_cnt", commentCount);
            json.put("cmt_url", cmtUrl);
            json.put("like_cnt", likeCount);
            json.put("dislike_cnt", dislikeCount);
            json.put("like_url", likeUrl);
            json.put("dislike_url", dislikeUrl);
            json.put("wm_id", wemediaId);
            json.put("wm_name", wemediaName);
            json.put("daoliu_type", daoliuType);
            JSONArray imageArray = new JSONArray();
            for (Object image : images) {
                imageArray.put(((ImageInfo) image).toJson());
            }
            json.put("images", imageArray);
            // Writes the thumbnails list as it is, so after a fallback to images the same image
            // appears under both keys.
            JSONArray thumbArray = new JSONArray();
            for (Object image : thumbnails) {
                thumbArray.put(((ImageInfo) image).toJson());
            }
            json.put("thumbnails", thumbArray);
            JSONArray videoArray = new JSONArray();
            for (Object v : videos) {
                videoArray.put(((VideoInfo) v).toJson());
            }
            json.put("videos", videoArray);
        } catch (JSONException ignored) {
        }
        // On a JSONException the keys put so far are still returned.
        return json;
    }
}
