/*
 * Visibility rule bound to MicroPlayerOverlay's switch button (id 52) under HoverOn. Each
 * isVisible call sends event 10046 again, and the true given to the superclass is ignored.
 */
package com.uc.videoflow.business.media.mediaplayer.overlay;

import com.uc.videoflow.business.media.mediaplayer.playback.drama.PanelState;

/**
 * 先发出事件，再按面板状态决定切换按钮是否可见
 */
final class SwitchVisibility extends MicroPlayerOverlay.MicroViewState {
    final MicroPlayerOverlay owner;

    SwitchVisibility(MicroPlayerOverlay owner) {
        super(true);
        this.owner = owner;
    }

    @Override
    public final boolean isVisible() {
        owner.listener.onEvent(10046, null, null);
        return PanelState.getInstance().visible;
    }
}
