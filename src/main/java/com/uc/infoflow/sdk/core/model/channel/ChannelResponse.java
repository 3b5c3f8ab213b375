package com.uc.infoflow.sdk.core.model.channel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The channel list answer: {"channels": [channel, ...]} (the "data" object of the server reply).
 */
public class ChannelResponse {
    public List channels = new ArrayList();

    public static ChannelResponse parse(JSONObject data) {
        ChannelResponse response = new ChannelResponse();
        if (data != null) {
            JSONArray array = data.optJSONArray("channels");
            if (array != null) {
                response.channels = ChannelItem.parseList(array, 0L);
            }
        }
        return response;
    }
}
