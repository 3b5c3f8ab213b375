/*
 * Posted by scheduleRefresh 200 ms after a reload. It passes the stored request code (5 from
 * onActivated, 7 from the refresh-tip events) to the page's handleRequestCode. The request is
 * dropped if the pager is gone, another tab is now current, or the page is not a ChannelFeedView.
 */
package com.uc.videoflow.channel.widget.channel;

import android.view.View;

final class TabRefreshTask implements Runnable {
    final int tabIndex;
    final int position;
    final ChannelView channelView;

    TabRefreshTask(ChannelView v, int idx, int pos) {
        channelView = v;
        tabIndex = idx;
        position = pos;
    }

    @Override
    public final void run() {
        if (channelView.tabPager != null && channelView.getCurrentTab() == tabIndex) {
            if (channelView.tabPager != null) {
                View view = channelView.tabPager.getTabView(tabIndex);
                if (view instanceof ChannelFeedView) {
                    ((ChannelFeedView) view).handleRequestCode(position);
                }
            }
        }
    }
}
