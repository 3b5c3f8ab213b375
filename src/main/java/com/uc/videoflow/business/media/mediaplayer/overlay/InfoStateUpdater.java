/*
 * Router callback that applies an InfoViewState to the child of VideoInfoOverlay's rootLayout with
 * the given id. Besides setting visibility, it fires event 10007 when the bottom bar (10) is shown
 * and copies PlayerState's title when the title (18) is shown.
 */
package com.uc.videoflow.business.media.mediaplayer.overlay;

import android.view.View;

import com.uc.videoflow.business.media.mediaplayer.ui.PlayerState;
import com.uc.videoflow.business.media.mediaplayer.ui.router.ViewBinder;

final class InfoStateUpdater implements ViewBinder.BinderCallback {
    final VideoInfoOverlay owner;

    InfoStateUpdater(VideoInfoOverlay owner) {
        this.owner = owner;
    }

    @Override
    public final void onStateUpdate(int viewId, Object state) {
        VideoInfoOverlay.InfoViewState s = (VideoInfoOverlay.InfoViewState) state;
        View view = this.owner.rootLayout.findViewById(viewId);
        // 分享按钮仅在允许时才显示
        if (view != null && s != null &&
                (this.owner.adVisible || viewId != 17 || !s.isVisible())) {
            // Example: view 17 with a visible state while adVisible is false fails the test and is
            // left as it is, while a hiding state for 17 always passes and sets GONE.
            view.setVisibility(s.isVisible() ? View.VISIBLE : View.GONE);
            if (viewId == 10 && s.isVisible()) {
                this.owner.listener.onEvent(10007, null, null);
            } else if (viewId == 18 && s.isVisible()) {
                this.owner.titleView.setText(PlayerState.getInstance().title);
            }
        }
    }
}
