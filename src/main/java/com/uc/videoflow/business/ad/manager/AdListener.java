/*
 * Callbacks for an ad model being loaded, failing to load, or clicked.
 */
package com.uc.videoflow.business.ad.manager;

import com.uc.videoflow.business.ad.content.AdModel;

public interface AdListener {
    void onAdLoaded(AdModel model);
    void onAdFailed(AdModel model);
    void onAdClicked(AdModel model);
}
