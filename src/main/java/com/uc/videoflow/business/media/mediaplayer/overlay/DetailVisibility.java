/*
 * Visibility rule for VideoInfoOverlay's ad detail view (id 16): the false given to the superclass
 * is ignored, and each call returns PlayerState's current adVideo flag.
 */
package com.uc.videoflow.business.media.mediaplayer.overlay;

import com.uc.videoflow.business.media.mediaplayer.ui.PlayerState;

final class DetailVisibility extends VideoInfoOverlay.InfoViewState {
    final VideoInfoOverlay owner;

    DetailVisibility(VideoInfoOverlay owner) {
        super(false);
        this.owner = owner;
    }

    @Override
    public final boolean isVisible() {
        return PlayerState.getInstance().adVideo;
    }
}
