/*
 * Runnable that calls ChannelPage.reloadChannel; loadChannelDelayed posts it 200 ms ahead.
 */
package com.uc.videoflow.channel.widget.channel;

final class ReloadRunnable implements Runnable {
    final ChannelPage page;

    ReloadRunnable(ChannelPage channelPage) {
        this.page = channelPage;
    }

    @Override
    public final void run() {
        this.page.reloadChannel();
    }
}
