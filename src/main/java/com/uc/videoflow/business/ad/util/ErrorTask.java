/*
 * Runnable that captures a callback, ad id and error code so that ThreadUtils.postError can
 * schedule it on the main thread; its run body is empty, so running it delivers nothing to the
 * callback.
 */
package com.uc.videoflow.business.ad.util;

import com.uc.videoflow.business.ad.content.AdContentCallback;
import com.uc.videoflow.business.ad.error.AdErrorCode;

final class ErrorTask implements Runnable {
    final AdContentCallback callback;
    final String key;
    final AdErrorCode error;

    ErrorTask(AdContentCallback callback, String adId, AdErrorCode errorCode) {
        this.callback = callback;
        this.key = adId;
        this.error = errorCode;
    }

    @Override
    public final void run() {
    }
}
