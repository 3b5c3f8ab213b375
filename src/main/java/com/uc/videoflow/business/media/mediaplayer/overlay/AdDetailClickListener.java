/*
 * Click handler for VideoInfoOverlay's ad detail text view (id 16); each click sends event 10048
 * to the overlay's listener with null params.
 */
package com.uc.videoflow.business.media.mediaplayer.overlay;

import android.view.View;

final class AdDetailClickListener implements View.OnClickListener {
    final VideoInfoOverlay owner;

    AdDetailClickListener(VideoInfoOverlay owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        this.owner.listener.onEvent(10048,
                null, null);
    }
}
