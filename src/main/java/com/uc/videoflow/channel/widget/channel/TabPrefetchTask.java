/*
 * Posted with a delay by ChannelWindow.onEnter. It passes request code 5 to the given tab's
 * ChannelFeedView and stamps the window's lastRefreshTime.
 */
package com.uc.videoflow.channel.widget.channel;

import android.view.View;

final class TabPrefetchTask implements Runnable {
    final ChannelWindow owner;
    final int prefetchCount;
    final int tabIndex;

    TabPrefetchTask(ChannelWindow owner, int tabIndex, int prefetchCount) {
        this.owner = owner;
        this.tabIndex = tabIndex;
        // The count is always 5, whatever is passed in
        this.prefetchCount = 5;
    }

    @Override
    public final void run() {
        // A tab switch during the delay cancels the work and leaves lastRefreshTime unchanged, so
        // the next onEnter can prefetch again.
        if (this.owner.channelPager != null && this.owner.getCurrentTab() == this.tabIndex) {
            int index = this.tabIndex;
            int count = this.prefetchCount;
            View tabView = this.owner.channelPager == null ? null : this.owner.channelPager.getTabView(index);
            if (tabView instanceof ChannelFeedView) {
                ((ChannelFeedView) tabView).handleRequestCode(count);
            }
            this.owner.lastRefreshTime = System.currentTimeMillis();
        }
    }
}
