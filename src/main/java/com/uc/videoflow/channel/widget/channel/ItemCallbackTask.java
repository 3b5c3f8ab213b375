/*
 * Bundles a feed page, a success flag and a RequestResult, so the page's onDataResult call can be
 * posted as a Runnable and run later.
 */
package com.uc.videoflow.channel.widget.channel;

import com.uc.feed.sdk.core.data.request.RequestResult;

public final class ItemCallbackTask implements Runnable {
    final RequestResult callback;
    final boolean flag;
    final ChannelFeedView tabView;
    final ChannelView channelView;

    public ItemCallbackTask(ChannelView v, ChannelFeedView tv, boolean success, RequestResult callback) {
        channelView = v;
        tabView = tv;
        flag = success;
        this.callback = callback;
    }

    @Override
    public final void run() {
        tabView.onDataResult(flag, callback);
    }
}
