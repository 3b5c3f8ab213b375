/*
 * Builds an article-style card for one media account. ArticleInfo fields are filled from JSON, and
 * profile fields are copied from an already parsed WemediaInfo. A non-null card is always
 * returned.
 */
package com.uc.feed.json;

import com.uc.infoflow.sdk.core.model.media.ImageInfo;
import com.uc.infoflow.sdk.core.model.feed.WemediaInfo;

import org.json.JSONObject;

public class WemediaCard extends ArticleInfo {
    public ImageInfo icon;
    public int followerCount;
    public boolean isFollowed;
    public boolean isSelected;
    public String recoDesc;
    public int sourceType;
    public String urlDesc;
    public String desc;
    public String name;
    public String tag;
    public String wemediaHomeUrl;

    public static WemediaCard fromWemedia(JSONObject jsonObject, WemediaInfo wemedia) {
        WemediaCard wemediaCard = new WemediaCard();
        // With null JSON the card keeps field defaults and wemedia is not read at all.
        if (jsonObject != null) {
            ArticleInfo.fillFromJson(jsonObject, wemediaCard);
            wemediaCard.sourceType = wemedia.sourceType;
            wemediaCard.name = wemedia.name;
            // Object fields are assigned by reference, so the icon instance is shared with
            // wemedia.
            wemediaCard.icon = wemedia.icon;
            wemediaCard.desc = wemedia.desc;
            wemediaCard.recoDesc = wemedia.recoDesc;
            wemediaCard.urlDesc = wemedia.urlDesc;
            wemediaCard.isFollowed = wemedia.isFollowed;
            wemediaCard.followerCount = wemedia.followerCount;
            wemediaCard.wemediaHomeUrl = wemedia.wemediaHomeUrl;
            wemediaCard.tag = wemedia.tag;
        }
        return wemediaCard;
    }
}
