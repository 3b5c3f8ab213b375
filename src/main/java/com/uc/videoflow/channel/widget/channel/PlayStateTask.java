/*
 * Posted by ChannelView.onMessage 100 ms after a play-state change. Unless the tracker reports
 * prepared, it dims the tab bar for Playing and restores it for any other state; otherwise it does
 * nothing.
 */
package com.uc.videoflow.channel.widget.channel;

import com.uc.videoflow.business.media.mediaplayer.ui.router.EventRouter;

final class PlayStateTask implements Runnable {
    final ChannelView channelView;
    final EventRouter.MediaPlayerHost state;

    PlayStateTask(ChannelView v, EventRouter.MediaPlayerHost st) {
        channelView = v;
        state = st;
    }

    @Override
    public final void run() {
        if (!PlayerStateTracker.InstanceHolder.getInstance().isPrepared) {
            channelView.postPlayState(state == EventRouter.MediaPlayerHost.Playing);
        }
    }
}
