/*
 * Copies the keys every feed card shares from server JSON into a card object; ArticleInfo's
 * fillFromJson runs this first and then reads its own keys.
 */
package com.uc.feed.json;

import com.uc.infoflow.sdk.core.data.model.article.FeedItem;

import org.json.JSONObject;

/**
 * Values every feed card JSON carries: id, card/item type, style, channel and the record id of
 * the recommendation.
 */
public class BaseCard extends FeedItem {
    public String id;
    public int itemType;
    public int cardType;
    public int styleType;
    public long channelId;
    public String recoId;
    public long grabTime;

    public BaseCard() {
    }

    public static void fillFromJson(JSONObject json, BaseCard card) {
        // Does nothing when either argument is null.
        if (json == null || card == null) {
            return;
        }
        // Absent keys give null texts and 0 numbers; label is inherited rather than declared here.
        card.id = json.optString("id", null);
        card.itemType = json.optInt("item_type");
        card.cardType = json.optInt("card_type");
        card.styleType = json.optInt("style_type");
        card.channelId = json.optLong("chl_id");
        card.recoId = json.optString("recoid", null);
        card.grabTime = json.optLong("grab_time");
        card.label = json.optString("label", null);
    }
}
