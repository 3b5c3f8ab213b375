/*
 * Same test as NextVisibility, made each time the state is applied: visible only while
 * currentIndex is below getCount() - 1, e.g. count 3 shows at index 1 and hides at index 2.
 */
package com.uc.videoflow.business.media.mediaplayer.overlay;

import com.uc.videoflow.business.media.mediaplayer.playback.drama.RelatedManager;

final class PreviousVisibility extends PlayerOverlayView.ViewState {
    final PlayerOverlayView overlay;

    PreviousVisibility(PlayerOverlayView overlay) {
        super(true, null);
        this.overlay = overlay;
    }

    @Override
    public final boolean isVisible() {
        return RelatedManager.getInstance().getCount()-1 > RelatedManager.getInstance().currentIndex;

    }
}
