package com.uc.videoflow.business.wemedia.model.response;

import org.json.JSONObject;

/**
 * The server's answer to a sent message: the id it gave the message.
 */
public final class SendResponse {

    public String id;

    public static SendResponse fromJson(JSONObject data) {
        SendResponse response = new SendResponse();
        response.id = data.optString("id", null);
        return response;
    }
}
