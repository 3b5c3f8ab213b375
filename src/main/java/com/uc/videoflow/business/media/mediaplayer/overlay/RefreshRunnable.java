/*
 * Refreshes the overlay clock and icons, then re-posts itself a minute later; removing first
 * leaves at most one pending copy on the handler.
 */
package com.uc.videoflow.business.media.mediaplayer.overlay;

final class RefreshRunnable implements Runnable {
    final PlayerOverlayView overlay;

    RefreshRunnable(PlayerOverlayView overlay) {
        this.overlay = overlay;
    }

    @Override
    public final void run() {
        this.overlay.refreshTime();
        this.overlay.fullScreenHandler.removeCallbacks(this.overlay.hideRunnable);
        this.overlay.fullScreenHandler.postDelayed(this.overlay.hideRunnable, 60000);
    }
}
