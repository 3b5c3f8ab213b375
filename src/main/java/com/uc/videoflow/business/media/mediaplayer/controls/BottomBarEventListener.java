/*
 * Binder callback that BottomBar hands to its EventRouter; onEvent receives a bound view id and
 * value and takes no action on them.
 */
package com.uc.videoflow.business.media.mediaplayer.controls;

import com.uc.videoflow.business.media.mediaplayer.ui.router.ViewBinder;

final class BottomBarEventListener implements ViewBinder.BinderCallback {

    final BottomBar bottomBar;

    BottomBarEventListener(BottomBar bottomBar) {
        this.bottomBar = bottomBar;
    }

    @Override
    public void onEvent(int id, Object value) {
    }
}
