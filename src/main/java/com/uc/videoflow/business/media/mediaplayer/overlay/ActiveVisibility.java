/*
 * Reads the PlayerState singleton on every call and ignores the true passed to the superclass. The
 * result therefore follows loading and full-screen changes. MicroPlayerOverlay binds it to loading
 * view 53 under the complement of the Paused mask.
 */
package com.uc.videoflow.business.media.mediaplayer.overlay;

import com.uc.videoflow.business.media.mediaplayer.ui.PlayerState;

/**
 * 非暂停时加载视图的可见性，取自全局播放状态
 */
final class ActiveVisibility extends MicroPlayerOverlay.MicroViewState {
    final MicroPlayerOverlay owner;

    ActiveVisibility(MicroPlayerOverlay owner) {
        super(true);
        this.owner = owner;
    }

    @Override
    public final boolean isVisible() {
        PlayerState state = PlayerState.getInstance();
        return state.loading || state.fullScreen;
    }
}
