package com.uc.infoflow.data.core.bean.item;

import com.uc.feed.sdk.core.model.item.ContentItem;
import com.uc.sdk.infoflow.core.model.item.NamedItem;

/**
 * The constellation (star sign) card: the sign chosen by the user, its ratings and links.
 */
public class ConstellationItem extends ContentItem implements NamedItem {
    private int clickCount;

    public ConstellationItem() {
    }

    @Override
    public String getName() {
        return getDetail().title;
    }

    @Override
    public void setName(String name) {
        getDetail().title = name;
    }

    /** Values of the sign ({"constellation": {...}} in the item JSON). */
    private org.json.JSONObject values() {
        org.json.JSONObject values = json == null ? null : json.optJSONObject("constellation");
        return values != null ? values : new org.json.JSONObject();
    }

    public String getDate() {
        return values().optString("date", null);
    }

    public int getPrimaryRating() {
        return values().optInt("primary_rating", 0);
    }

    public int getSecondaryRating() {
        return values().optInt("secondary_rating", 0);
    }

    public String getIconUrl() {
        return values().optString("icon", null);
    }

    public String getMoreText() {
        return values().optString("more_text", null);
    }

    public String getMoreUrl() {
        return values().optString("more_url", null);
    }

    /** The card image: the first image of the item, or null. */
    public com.uc.infoflow.sdk.core.data.model.ArticleImage getImage() {
        return findImage(getDetail());
    }

    public String getLinkUrl() {
        return getUrl();
    }

    public void onClick() {
        clickCount++;
        markAsRead();
    }

    public int getClickCount() {
        return clickCount;
    }
}
