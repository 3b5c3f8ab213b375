/*
 * Runs one asynchronous ad load for AdProvider.loadAd. It checks availability, then either reports
 * the refusal through ThreadUtils.postError or hands the key, options and callback to
 * AdContentManager.
 */
package com.uc.videoflow.business.ad;

import com.uc.videoflow.business.ad.content.AdContentCallback;
import com.uc.videoflow.business.ad.content.AdContentManager;
import com.uc.videoflow.business.ad.error.AdErrorCode;
import com.uc.videoflow.business.ad.util.LoadOptions;
import com.uc.videoflow.business.ad.util.ThreadUtils;

final class AdLoadTask implements Runnable {
    final AdProvider provider;
    final LoadOptions request;
    final String adKey;
    final AdContentCallback callback;

    AdLoadTask(AdProvider provider, LoadOptions request, String adKey, AdContentCallback callback) {
        this.provider = provider;
        this.request = request;
        this.adKey = adKey;
        this.callback = callback;
    }

    @Override
    public final void run() {
        LoadOptions options;
        // A null request becomes a default LoadOptions, so the checks and the loader never receive
        // null options.
        if (request != null) {
            options = request;
        } else {
            options = new LoadOptions();
        }

        AdErrorCode errorCode = provider.checkAvailability(adKey, options);
        if (errorCode != null) {
            ThreadUtils.postError(callback, adKey, errorCode);
        } else {
            AdContentManager.getInstance().load(adKey, options, callback);
        }
    }
}
