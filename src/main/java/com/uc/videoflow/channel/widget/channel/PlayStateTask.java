package com.uc.videoflow.channel.widget.channel;

import com.uc.videoflow.business.media.mediaplayer.engine.state.EventRouter;

final class PlayStateTask implements Runnable {
    final ChannelView channelView;
    final EventRouter.MediaPlayerHost state;

    PlayStateTask(ChannelView v, EventRouter.MediaPlayerHost st) {
        channelView = v;
        state = st;
    }

    @Override
    public final void run() {
        if (!PlayerStateTracker.Holder.getInstance().prepared) {
            channelView.postPlayState(state == EventRouter.MediaPlayerHost.Playing);
        }
    }
}
