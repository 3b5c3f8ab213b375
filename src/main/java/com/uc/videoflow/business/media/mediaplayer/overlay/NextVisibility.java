/*
 * Shows the next button only while a related item follows the current one: count 5 with index 3
 * shows it, while index 4 hides it.
 */
package com.uc.videoflow.business.media.mediaplayer.overlay;

import com.uc.videoflow.business.media.mediaplayer.playback.drama.RelatedManager;

final class NextVisibility extends PlayerOverlayView.ViewState {
    final PlayerOverlayView overlay;

    NextVisibility(PlayerOverlayView overlay) {
        super(true, null);
        this.overlay = overlay;
    }

    @Override
    public final boolean isVisible() {
        return RelatedManager.getInstance().getCount()-1 > RelatedManager.getInstance().currentIndex;

    }
}
