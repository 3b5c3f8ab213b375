/*
 * Sentinel creative that AdLoader.fetch returns when a response yields a null creative list; its
 * fixed AD_LIST_ZERO error makes load post an error instead of a result.
 */
package com.uc.videoflow.business.ad.loader;

import com.uc.videoflow.business.ad.model.AdCreative;
import com.uc.videoflow.business.ad.error.AdErrorCode;

final class ZeroAdListAd extends AdCreative {

    final AdLoader loader;

    ZeroAdListAd(AdLoader anAdLoader) {
        super();

        loader = anAdLoader;
    }

    @Override
    public final AdErrorCode getErrorCode() {
        return AdErrorCode.AD_LIST_ZERO;
    }
}
