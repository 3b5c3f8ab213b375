/*
 * Posted on a tab switch. It walks the current tab and its neighbors, for example tabs 0 and 1
 * when tab 0 of five is current. The current tab runs the expiry-checked refresh, and each
 * neighbor index triggers notifyTabLoad(false).
 */
package com.uc.videoflow.channel.widget.channel;

/**
 * 预加载task
 */
final class TabPreloadTask implements Runnable {
    final ChannelView channelView;

    TabPreloadTask(ChannelView v) {
        channelView = v;
    }

    @Override
    public final void run() {
        int idx = channelView.getCurrentTab();
        for (int i = Math.max(0, idx - 1), last = Math.min(idx + 1, channelView.tabPager == null ? 0 : channelView.tabPager.getChannelCount() - 1); i <= last; i++) {
            if (i == idx) {
                channelView.refreshCurrentTab();
            } else {
                channelView.notifyTabLoad(false);
            }
        }
    }
}
