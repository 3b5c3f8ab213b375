/*
 * Builds an author card from a JSON object: the common fields come from BaseCard.fillFromJson,
 * then the author-specific keys are read. Null input returns null, and so does any exception while
 * parsing.
 */
package com.uc.feed.json;

import com.uc.infoflow.sdk.core.model.media.ImageInfo;

import org.json.JSONObject;

public class AuthorCard extends BaseCard {
    public ImageInfo authorIcon;
    public String desc;
    public int followerCount;
    public String homeUrl;
    public boolean isFollowed;
    public String name;
    public String summary;
    public String wemediaId;

    public static AuthorCard fromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        try {
            AuthorCard authorCard = new AuthorCard();
            BaseCard.fillFromJson(jsonObject, authorCard);
            // Missing keys fall back to optString's "", optBoolean's false and optInt's 0.
            authorCard.name = jsonObject.optString("name");
            // When "author_icon" is absent, ImageInfo.fromJson receives null.
            authorCard.authorIcon = ImageInfo.fromJson(jsonObject.optJSONObject("author_icon"));
            authorCard.desc = jsonObject.optString("desc");
            authorCard.isFollowed = jsonObject.optBoolean("is_followed");
            authorCard.followerCount = jsonObject.optInt("follower_cnt");
            authorCard.homeUrl = jsonObject.optString("home_url");
            authorCard.wemediaId = jsonObject.optString("wm_id");
            authorCard.summary = jsonObject.optString("summary");
            return authorCard;
        } catch (Exception e) {
            return null;
        }
    }
}
