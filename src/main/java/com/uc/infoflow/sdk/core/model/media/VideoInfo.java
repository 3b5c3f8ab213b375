/*
 * Holds one video of a feed item and converts it both ways with JSON. fromJson creates an instance
 * and hands the object to parse, which fills every field and derives several of them from others.
 * toJson writes the stored fields back under the same keys, so parsing its output again yields the
 * same values. The fields it leaves out are those parse rebuilds itself.
 */
package com.uc.infoflow.sdk.core.model.media;

import com.uc.infoflow.sdk.core.common.json.JsonModel;
import com.uc.infoflow.sdk.core.data.model.ArticleImage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A video of a feed item: {"video_id", "page_id", "url", "play_url", "poster", "length",
 * "duration", "width", "height"}.
 */
public class VideoInfo implements JsonModel {
    public String videoId;
    public String pageId;
    public String url;
    /**
     * Read from "play_url", falling back to "url", so getPlayUrl and getVideoUrl both return this
     * value.
     */
    public String videoUrl;
    public String favoriteId;
    public int daoliuType;
    public int videoType;
    public java.util.List videoList;
    /**
     * Copied from playCount by parse, and not written by toJson.
     */
    public long viewCount;
    public boolean playInline;
    public ArticleImage poster;
    /** Length in milliseconds, as duration. */
    public int length;
    public int duration;
    public int width;
    public int height;
    public long playCount;
    public String coverUrl;
    public double ratio;
    public com.uc.infoflow.sdk.core.model.card.ErrorPanel image;

    public VideoInfo() {
    }

    public String getVideoId() {
        return videoId;
    }

    public String getPageId() {
        return pageId;
    }

    public String getPlayUrl() {
        return videoUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    /**
     * Returns null for null input; otherwise parse fills the new object.
     */
    public static VideoInfo fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        VideoInfo video = new VideoInfo();
        video.parse(json);
        return video;
    }

    @Override
    public void parse(JSONObject json) {
        VideoInfo video = this;
        video.videoId = json.optString("video_id", null);
        // Absent keys fall back to values read just above: page_id to the video id, play_url to
        // url, so video_id and url must be read first.
        video.pageId = json.optString("page_id", video.videoId);
        video.url = json.optString("url", null);
        video.videoUrl = json.optString("play_url", video.url);
        video.favoriteId = json.optString("favorite_id", null);
        video.daoliuType = json.optInt("daoliu_type");
        video.videoType = json.optInt("video_type");
        // Only the number 1 turns inline play on; 0, 2 or a missing key all leave it off.
        video.playInline = json.optInt("play_inline", 0) == 1;
        video.poster = ImageInfo.fromJson(json.optJSONObject("poster"));
        video.length = json.optInt("length");
        // A missing "duration" takes "length": {"length": 30000} gives duration 30000.
        video.duration = json.optInt("duration", video.length);
        video.width = json.optInt("width");
        video.height = json.optInt("height");
        video.playCount = json.optLong("play_cnt");
        video.viewCount = video.playCount;
        video.ratio = json.optDouble("ratio", 0d);
        // Derived fields are set last; the cover URL is null when there is no poster object.
        video.coverUrl = video.poster == null ? null : video.poster.url;
        video.image = video.poster;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        // A JSONException stops the writing, and the object comes back with the keys put so far.
        try {
            json.put("video_id", videoId);
            json.put("page_id", pageId);
            json.put("url", url);
            json.put("play_url", videoUrl);
            json.put("favorite_id", favoriteId);
            json.put("daoliu_type", daoliuType);
            json.put("video_type", videoType);
            json.put("play_inline", playInline ? 1 : 0);
            // The poster key is written only when a poster exists; null strings are left out
            // because put removes the key for a null value.
            if (poster != null) {
                json.put("poster", poster.toJson());
            }
            json.put("length", length);
            json.put("duration", duration);
            json.put("width", width);
            json.put("height", height);
            json.put("play_cnt", playCount);
            json.put("ratio", ratio);
        } catch (JSONException ignored) {
        }
        return json;
    }
}
