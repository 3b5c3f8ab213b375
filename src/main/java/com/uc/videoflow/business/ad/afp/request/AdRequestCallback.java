/*
 * Maps the ad server's reply onto its request. Only status 200 with a body that parses to an
 * AdResponse is delivered as a result. Other statuses, parse failures and transport errors go out
 * as error codes.
 */
package com.uc.videoflow.business.ad.afp.request;

import com.uc.base.util.json.JsonUtils;
import com.uc.videoflow.business.ad.core.util.common.http.UrlLoader;
import com.uc.videoflow.business.ad.error.AdErrorCode;
import com.uc.videoflow.business.ad.model.AdResponse;

/** Turns the ad server's answer into an AdResponse for the request's callback. */
public class AdRequestCallback implements UrlLoader.Callback {
    final AdRequest request;

    public AdRequestCallback(AdRequest request) {
        this.request = request;
    }

    @Override
    public void onResponse(int code, byte[] body) {
        if (code != 200) {
            // Type 1 sends dispatchResult down its error path, with the HTTP status carried along.
            request.dispatchResult(1, AdErrorCode.CONNECTION_ERROR_RESPONSE_CODE_NOT_OK, code, true);
            return;
        }
        AdResponse response;
        try {
            // Any parse exception becomes null and is reported as JSON_BYTES_PARSE_FAILURE.
            response = (AdResponse) JsonUtils.parse(new String(body, "UTF-8"), AdResponse.class);
        } catch (Exception e) {
            response = null;
        }
        if (response == null) {
            request.dispatchResult(1, AdErrorCode.JSON_BYTES_PARSE_FAILURE, code, true);
        } else {
            request.deliver(response, code);
        }
    }

    @Override
    public void onError(AdErrorCode errorCode) {
        request.dispatchResult(1, errorCode, -1, true);
    }
}
