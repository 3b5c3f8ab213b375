/*
 * Click handler for MicroPlayerOverlay's switch button (id 52); each click sends event 10045 to
 * the overlay's listener with no params.
 */
package com.uc.videoflow.business.media.mediaplayer.overlay;

import android.view.View;

final class SwitchClickListener implements View.OnClickListener {
    final MicroPlayerOverlay owner;

    SwitchClickListener(MicroPlayerOverlay owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.listener.onEvent(10045, null, null);
    }
}
