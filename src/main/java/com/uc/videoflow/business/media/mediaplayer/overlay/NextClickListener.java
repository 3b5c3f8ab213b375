/*
 * On click, sends event 10034 to the overlay's listener with key 10 holding the index after
 * RelatedManager's current one, e.g. 2 → 3.
 */
package com.uc.videoflow.business.media.mediaplayer.overlay;

import android.view.View;

import com.uc.videoflow.business.media.mediaplayer.event.EventParams;
import com.uc.videoflow.business.media.mediaplayer.playback.drama.RelatedManager;

final class NextClickListener implements View.OnClickListener {
    final PlayerOverlayView overlay;

    NextClickListener(PlayerOverlayView overlay) {
        this.overlay = overlay;
    }

    @Override
    public final void onClick(View view) {
        EventParams obtain = EventParams.obtain().put(10, RelatedManager.getInstance().currentIndex + 1);
        this.overlay.listener.onEvent(10034, obtain, null);
        // The params are recycled right after the call, so listeners must not keep them.
        obtain.recycle();
    }
}
