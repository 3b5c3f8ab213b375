/*
 * Parses the JSON package query response into a two-element array holding the package status and
 * the oid.
 */
package com.uc.videoflow.business.freeflow;

import com.uc.base.util.assistant.ExceptionHandler;

import org.json.JSONException;
import org.json.JSONObject;

public final class OrderStateParser {
    public static Object[] parseOrderState(String data) {
        // The -2 and null defaults survive any missing field, and a JSON error keeps whatever was
        // read before it; for example, a body without UserPackageListResp yields {-2, null}.
        int state = -2;
        String phoneNumber = null;

        try {
            JSONObject rootJSON = new JSONObject(data);
            JSONObject response = rootJSON.getJSONObject("UserPackageListResp");
            if (response.has("user_package_list")) {
                JSONObject list = response.getJSONObject("user_package_list");
                if (list.has("user_package")) {
                    state = list.getJSONObject("user_package").getInt("status");
                }
            }

            if (response.has("oid")) {
                // oid 为caller （电话号码）
                phoneNumber = response.getString("oid");
            }
        } catch (JSONException e) {
            ExceptionHandler.handle();
        }

        return new Object[]{state, phoneNumber};
    }
}
