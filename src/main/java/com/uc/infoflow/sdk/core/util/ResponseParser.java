package com.uc.infoflow.sdk.core.util;

import android.text.TextUtils;

import com.uc.infoflow.sdk.core.model.channel.ChannelResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses answer texts of the feed server.
 */
public final class ResponseParser {
    private ResponseParser() {
    }

    /** A whole reply ({"data": {...}}) or its data object; null for an empty text. */
    public static ChannelResponse parseChannelResponse(String text) throws JSONException {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        JSONObject json = new JSONObject(text);
        JSONObject data = json.optJSONObject("data");
        return ChannelResponse.parse(data != null ? data : json);
    }
}
