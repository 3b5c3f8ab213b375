/*
 * Placeholder the content manager returns when a source fetch gives null; it always reports
 * EMPTY_AD_CONTENT.
 */
package com.uc.videoflow.business.ad.content;

import com.uc.videoflow.business.ad.error.AdErrorCode;

final class EmptyAdContent extends AdModel {

    @Override
    public final AdErrorCode getErrorCode() {
        return AdErrorCode.EMPTY_AD_CONTENT;
    }
}
