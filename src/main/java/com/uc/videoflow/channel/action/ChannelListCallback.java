package com.uc.videoflow.channel.action;

import com.uc.base.util.assistant.TaskScheduler;
import com.uc.a.a.a.channel.ChannelListListener;
import com.uc.videoflow.base.InfoFlowBootstrap;

import java.util.List;

/**
 * Receives a loaded or refreshed channel list for ChannelTabActionHandler. The list is applied on the
 * UI thread, then the pending resume listener (if any) is told once.
 */
final class ChannelListCallback implements ChannelListListener {
    final ChannelTabActionHandler owner;

    ChannelListCallback(ChannelTabActionHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void onChannelsChanged(final List list) {
        TaskScheduler.postDelayed(2, new Runnable() {
            @Override
            public void run() {
                owner.onChannelsChanged(list);
                InfoFlowBootstrap.ResumeListener listener = owner.callback;
                if (listener != null) {
                    owner.callback = null;
                    listener.onResumeStat();
                }
            }
        }, 0L);
    }
}
