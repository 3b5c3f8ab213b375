/*
 * Parses an account page; info stays null when the wemedia entry is missing or not an object, so
 * callers must check it.
 */
package com.uc.videoflow.business.wemedia.entity.response;

import com.uc.videoflow.business.wemedia.model.WemediaInfo;

import org.json.JSONObject;

/**
 * The front page of a we-media account: {"wemedia":{...}}.
 */
public final class WemediaResponse {

    public WemediaInfo info;

    public static WemediaResponse fromJson(JSONObject data) {
        WemediaResponse response = new WemediaResponse();
        JSONObject info = data.optJSONObject("wemedia");
        if (info != null) {
            response.info = WemediaInfo.fromJson(info);
        }
        return response;
    }
}
