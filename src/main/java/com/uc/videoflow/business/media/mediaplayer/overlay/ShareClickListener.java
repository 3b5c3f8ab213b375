/*
 * Click handler for VideoInfoOverlay's share button (id 17); each click sends event 10054 to the
 * overlay's listener with no params.
 */
package com.uc.videoflow.business.media.mediaplayer.overlay;

import android.view.View;

final class ShareClickListener implements View.OnClickListener {
    final VideoInfoOverlay owner;

    ShareClickListener(VideoInfoOverlay owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        this.owner.listener.onEvent(10054, null,
                null);
    }
}
