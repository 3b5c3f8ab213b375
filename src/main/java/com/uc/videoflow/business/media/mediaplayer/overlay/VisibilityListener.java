/*
 * Applies each rule result from the router to the overlay: looks up the view id inside container
 * and shows it (0, VISIBLE) or removes it from layout (8, GONE), skipping null states and ids not
 * found.
 */
package com.uc.videoflow.business.media.mediaplayer.overlay;

import android.text.TextUtils;
import android.view.View;

import com.uc.framework.resources.ThemeManager;
import com.uc.videoflow.business.media.mediaplayer.ui.router.ViewBinder;

final class VisibilityListener implements ViewBinder.BinderCallback {
    final PlayerOverlayView overlay;

    VisibilityListener(PlayerOverlayView overlay) {
        this.overlay = overlay;
    }

    @Override
    public final void update(int viewId, Object value) {
        PlayerOverlayView.ViewState viewState = (PlayerOverlayView.ViewState) value;
        if (viewState != null) {
            View findViewById = this.overlay.container.findViewById(viewId);
            if (findViewById != null) {
                findViewById.setVisibility(viewState.isVisible() ? 0 : 8);
                // Only view 24 takes a background picture, and only when it is shown with a
                // non-empty drawable name.
                if (viewId == 24 && viewState.isVisible() && !TextUtils.isEmpty(viewState.drawableName)) {
                    findViewById.setBackgroundDrawable(ThemeManager.getInstance().strings.getDrawable(viewState.drawableName));
                }
            }
        }

    }
}
