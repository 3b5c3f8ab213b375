/*
 * Receives the playing or not-playing value that the router binds to view 11, and onBind leaves
 * the bottom bar unchanged.
 */
package com.uc.videoflow.business.media.mediaplayer.controls;

import com.uc.videoflow.business.media.mediaplayer.ui.router.ViewBinder;

/**
 * 底部控制栏的状态回调
 */
final class PlayerBottomBarEventListener implements ViewBinder.BinderCallback {
    final PlayerBottomBar bottomBar;


    PlayerBottomBarEventListener(PlayerBottomBar playerbottombar) {
        bottomBar = playerbottombar;
    }

    @Override
    public final void onBind(int viewId, Object value) {
    }

}
