package com.uc.videoflow.channel.widget.channel;

import com.uc.videoflow.business.follow.FollowObserver;

final class RefreshCallback implements FollowObserver {
    final ChannelView2 owner;

    RefreshCallback(ChannelView2 channelView) {
        this.owner = channelView;
    }

    @Override
    public final void onChanged() {
        // Every follow change re-checks the special page for the current channel.
        owner.tryShowSpecialPage(owner.getChannelId());
    }
}
