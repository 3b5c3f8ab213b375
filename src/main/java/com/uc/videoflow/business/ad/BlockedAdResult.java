/*
 * Ad result returned by fetchAd in place of content when a fetch is refused. getErrorCode reports
 * the refusal reason.
 */
package com.uc.videoflow.business.ad;

import com.uc.videoflow.business.ad.content.AdModel;
import com.uc.videoflow.business.ad.error.AdErrorCode;

final class BlockedAdResult extends AdModel {
    final AdProvider provider;
    final AdErrorCode reason;

    BlockedAdResult(AdProvider provider, AdErrorCode reason) {
        this.provider = provider;
        this.reason = reason;
    }

    @Override
    public final AdErrorCode getErrorCode() {
        return reason;
    }
}
