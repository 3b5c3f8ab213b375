/*
 * Sentinel creative that AdLoader.fetch returns when no response is available; its fixed
 * AD_LIST_EMPTY error makes load post an error instead of a result.
 */
package com.uc.videoflow.business.ad.loader;

import com.uc.videoflow.business.ad.model.AdCreative;
import com.uc.videoflow.business.ad.error.AdErrorCode;

final class EmptyAdListAd extends AdCreative {

    final AdLoader loader;

    EmptyAdListAd(AdLoader anAdLoader) {
        super();

        loader = anAdLoader;
    }

    @Override
    public final AdErrorCode getErrorCode() {
        return AdErrorCode.AD_LIST_EMPTY;
    }
}
