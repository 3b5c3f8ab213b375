package com.uc.videoflow.business.wemedia.model.response;

import org.json.JSONObject;

/**
 * Answer to a follow / unfollow request: result is the account id the server changed, empty
 * when nothing changed.
 */
public final class SubscribeResponse {

    public String result;

    public static SubscribeResponse fromJson(JSONObject data) {
        SubscribeResponse response = new SubscribeResponse();
        response.result = data.optString("result", null);
        return response;
    }
}
