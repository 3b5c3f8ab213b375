package com.uc.videoflow.business.ad.util.net;

import com.uc.videoflow.business.ad.error.AdErrorCode;

/** Receives a GET's status code, then its body, or the error. */
public interface HttpResponseListener {
    void onResponseCode(int code);

    void onData(byte[] data, int length);

    void onError(AdErrorCode errorCode);
}
