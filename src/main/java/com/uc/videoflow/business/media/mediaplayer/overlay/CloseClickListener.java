/*
 * Click handler for MicroPlayerOverlay's close button (id 50); each click sends event 10027 to the
 * overlay's listener with no params.
 */
package com.uc.videoflow.business.media.mediaplayer.overlay;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    final MicroPlayerOverlay owner;

    CloseClickListener(MicroPlayerOverlay owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.listener.onEvent(10027, null, null);
    }
}
