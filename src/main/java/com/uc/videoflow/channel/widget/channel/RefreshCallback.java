package com.uc.videoflow.channel.widget.channel;

import com.uc.videoflow.business.follow.FollowObserver;

final class RefreshCallback implements FollowObserver {
    final ChannelFeedView owner;

    RefreshCallback(ChannelFeedView channelView) {
        this.owner = channelView;
    }

    @Override
    public final void onChanged() {
        // Every follow change re-checks the special page for the current channel.
        owner.tryShowSpecialPage(owner.getChannelId());
    }
}
