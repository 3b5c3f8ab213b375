/*
 * Listener bound to one ad model, created by AdModel.newListener. Its clicked, failed and loaded
 * callbacks have empty bodies, so events delivered to it change nothing, and the model it holds is
 * not read by any of them.
 */
package com.uc.videoflow.business.ad.content;

import com.uc.videoflow.business.ad.manager.AdListener;

final class AdModelListener implements AdListener {
    final AdModel model;

    AdModelListener(AdModel adModel) {
        this.model = adModel;
    }

    @Override // com.uc.videoflow.business.ad.manager.AdListener
    public final void onAdClicked(AdModel adModel) {
    }

    @Override // com.uc.videoflow.business.ad.manager.AdListener
    public final void onAdFailed(AdModel adModel) {
    }

    @Override // com.uc.videoflow.business.ad.manager.AdListener
    public final void onAdLoaded(AdModel adModel) {
    }
}
