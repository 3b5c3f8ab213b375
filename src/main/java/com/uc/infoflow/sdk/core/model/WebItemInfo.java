package com.uc.infoflow.sdk.core.model;

import org.json.JSONObject;

/**
 * What a web page tells about the item it shows: {"data": {"type", "channel_id", "item_id",
 * "title", "url", ...}}. It is the page's article info, kept as the page's "infoflow_info".
 */
public class WebItemInfo extends FavoriteResponse {
    public String type;
    public String itemId;

    public WebItemInfo() {
    }

    public void parseFrom(JSONObject json) {
        JSONObject data = json == null ? null : json.optJSONObject("data");
        if (data == null) {
            data = json;
        }
        if (data == null) {
            return;
        }
        parse(data);
        type = data.optString("type", null);
        channelId = data.optLong("channel_id");
        itemId = data.optString("item_id", null);
        if (articleId == null) {
            id = articleId = itemId;
        }
    }
}
