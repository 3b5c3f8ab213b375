/*
 * Sends event 10008 to the host only when no seek is in progress and the player panel state is
 * None; otherwise it calls postHideController instead.
 */
package com.uc.videoflow.business.media.mediaplayer.ui;

import com.uc.videoflow.business.media.mediaplayer.ui.router.EventRouter;

final class PlaybackCheckRunnable implements Runnable {
    final VideoPlayerView host;

    PlaybackCheckRunnable(VideoPlayerView videoPlayerView) {
        host = videoPlayerView;
    }

    @Override
    public final void run() {
        if (PlayerState.getInstance().seeking
                || host.mStateMachine.getState(EventRouter.PlayerPanelState.class) != EventRouter.PlayerPanelState.None) {
            host.postHideController();
        } else {
            host.onEvent(10008, null, null);
        }
    }
}
