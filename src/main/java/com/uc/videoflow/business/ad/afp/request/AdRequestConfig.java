/*
 * Holds one slot's parameters and turns them into a UTF-8 JSON POST body sent with a JSON
 * content-type header. The server address is read from parameters on each call.
 */
package com.uc.videoflow.business.ad.afp.request;

import com.uc.param.UcParamService;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * One ad request's parameters. The ad server address is the parameter "afp_ad_request_url"; the
 * body is the slot's parameters as JSON.
 */
public class AdRequestConfig {
    public final String slotId;
    final Map<String, String> params;

    public AdRequestConfig(Map<String, String> params) {
        // A null map becomes an empty one, so slotId is then null and the body is {}.
        this.params = params == null ? new HashMap<String, String>() : params;
        this.slotId = this.params.get("slot_id");
    }

    public static String getRequestUrl() {
        return UcParamService.getInstance().get("afp_ad_request_url");
    }

    public static Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", "application/json");
        return headers;
    }

    public byte[] toRequestBody() {
        try {
            return new JSONObject(params).toString().getBytes("UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            return new byte[0];
        }
    }
}
