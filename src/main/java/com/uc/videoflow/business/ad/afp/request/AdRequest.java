package com.uc.videoflow.business.ad.afp.request;

import com.uc.videoflow.business.ad.error.AdErrorCode;
import com.uc.videoflow.business.ad.model2.AdBase;
import com.uc.videoflow.business.ad.model2.AdListener;

/** One ad load: its slot key, parameters and the callback answered with the result. */
public class AdRequest {
    public String key;
    public AdRequestConfig config;
    public AdListener callback;

    /** type 0 hands result to the callback; any other type reports errorCode. */
    public void dispatchResult(int type, AdErrorCode errorCode, int status, boolean fromNetwork) {
        if (callback == null) {
            return;
        }
        if (type == 0 && errorCode == null) {
            callback.onResult(null, status);
        } else {
            callback.onError(errorCode == null ? AdErrorCode.AD_UNKNOWN : errorCode);
        }
    }

    void deliver(AdBase result, int status) {
        if (callback != null) {
            callback.onResult(result, status);
        }
    }
}
