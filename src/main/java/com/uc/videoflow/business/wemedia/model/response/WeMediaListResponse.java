package com.uc.videoflow.business.wemedia.model.response;

import org.json.JSONObject;

/**
 * Answer to the update check: subscribeState 1 when the user follows any account, updateState 1
 * when a followed account has new messages.
 */
public final class WeMediaListResponse {

    public int subscribeState;

    public int updateState;

    public static WeMediaListResponse fromJson(JSONObject data) {
        WeMediaListResponse response = new WeMediaListResponse();
        response.subscribeState = data.optInt("subscribe_state");
        response.updateState = data.optInt("update_state");
        return response;
    }
}
