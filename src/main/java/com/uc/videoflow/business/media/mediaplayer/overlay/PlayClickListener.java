/*
 * Click handler for MicroPlayerOverlay's play button (id 51); each click sends event 10026 to the
 * overlay's listener with no params.
 */
package com.uc.videoflow.business.media.mediaplayer.overlay;

import android.view.View;

final class PlayClickListener implements View.OnClickListener {
    final MicroPlayerOverlay owner;

    PlayClickListener(MicroPlayerOverlay owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.listener.onEvent(10026, null, null);
    }
}
