/*
 * Maps RelatedManager's play callbacks onto event codes sent to the host VideoPlayerView.
 * Auto-play is allowed only while the player panel state is PlayList. A finished countdown is
 * dropped while the lock state is Locked.
 */
package com.uc.videoflow.business.media.mediaplayer.ui;

import com.uc.videoflow.business.media.mediaplayer.playback.drama.RelatedManager;
import com.uc.videoflow.business.media.mediaplayer.ui.router.EventRouter;

final class ControlCallbacks implements RelatedManager.PlayCallback {
    final VideoPlayerView host;

    ControlCallbacks(VideoPlayerView videoPlayerView) {
        host = videoPlayerView;
    }

    @Override
    public final void onPlayNext() {
        host.onEvent(10039, null, null);
    }

    @Override
    public final void onCancel() {
        host.onEvent(10058, null, null);
    }

    @Override
    public final boolean canAutoPlay() {
        return host.mStateMachine.getState(EventRouter.PlayerPanelState.class) == EventRouter.PlayerPanelState.PlayList;
    }

    @Override
    public final void onCountdownFinished() {
        if (host.mStateMachine.getState(EventRouter.LockState.class) != EventRouter.LockState.Locked) {
            host.onEvent(10059, null, null);
        }
    }
}
