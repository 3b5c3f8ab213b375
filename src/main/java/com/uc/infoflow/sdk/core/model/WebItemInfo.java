package com.uc.infoflow.sdk.core.model;

import org.json.JSONObject;

/**
 * What a web page tells about the item it shows: {"data": {"type", "channel_id", "item_id",
 * "title", "url"}}.
 */
public class WebItemInfo {
    public String type;
    public long channelId;
    public String itemId;
    public String title;
    public String url;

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
        type = data.optString("type", null);
        channelId = data.optLong("channel_id");
        itemId = data.optString("item_id", null);
        title = data.optString("title", null);
        url = data.optString("url", null);
    }
}
