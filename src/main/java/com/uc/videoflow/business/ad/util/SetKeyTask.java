/*
 * Runnable that writes the ad id into a model's key when run; ThreadUtils schedules it on the main
 * thread. The callback is stored, but run touches only the model.
 */
package com.uc.videoflow.business.ad.util;

import com.uc.videoflow.business.ad.content.AdContentCallback;
import com.uc.videoflow.business.ad.content.AdModel;

final class SetKeyTask implements Runnable {
    final AdModel model;
    final String key;
    final AdContentCallback callback;

    SetKeyTask(AdModel adModel, String key, AdContentCallback callback) {
        this.model = adModel;
        this.key = key;
        this.callback = callback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // A null model is tolerated: nothing is written.
        if (this.model != null) {
            this.model.key = this.key;
        }
    }
}
