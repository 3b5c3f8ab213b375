/*
 * Container that starts the overlay's once-a-minute refresh when it becomes visible and cancels it
 * when hidden, also setting the top bar title from PlayerState.
 */
package com.uc.videoflow.business.media.mediaplayer.overlay;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.uc.videoflow.business.media.mediaplayer.ui.PlayerState;
import com.uc.videoflow.business.media.mediaplayer.controls.TopBar;

final class VisibleFrameLayout extends FrameLayout {
    final PlayerOverlayView overlay;


    VisibleFrameLayout(PlayerOverlayView overlay, Context context) {
        super(context);
        this.overlay = overlay;
    }

    @Override
    protected final void onVisibilityChanged(View view, int visibility) {
        super.onVisibilityChanged(view, visibility);
        // onVisibilityChanged also fires when an ancestor's visibility changes; this check keeps
        // only calls about the container itself.
        if (view == this.overlay.container) {
            if (visibility == 0) {
                this.overlay.fullScreenHandler.removeCallbacks(this.overlay.hideRunnable);
                // The first refresh runs 60 s after showing, because the removal above leaves only
                // this post pending.
                this.overlay.fullScreenHandler.postDelayed(this.overlay.hideRunnable, 60000);
                TopBar topBar = this.overlay.topBar;
                String title = PlayerState.getInstance().title;
                topBar.titleView.setText(title);

            } else {
                PlayerOverlayView overlay = this.overlay;
                overlay.fullScreenHandler.removeCallbacks(overlay.hideRunnable);
            }
        }

    }
}
