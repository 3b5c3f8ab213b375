/*
 * Result callback for AdBase ads: onResult gets the ad and an integer result, onError gets an
 * error code.
 */
package com.uc.videoflow.business.ad.model2;

import com.uc.videoflow.business.ad.error.AdErrorCode;

public interface AdListener {
    void onResult(AdBase adBase, int rollResult);

    void onError(AdErrorCode errorCode);
}
