/*
 * Drives paging for the host's article list. When scrolling comes to rest near the end, it updates
 * the footer text. For a followed account with more data, it also asks the action handler for the
 * next page using the channel id. onScroll is empty, so nothing happens while the list is still
 * moving.
 */
package com.uc.videoflow.business.channel.titlebar;

import android.widget.AbsListView;

import com.uc.base.util.temp.ResTools;
import com.uc.videoflow.R;
import com.uc.videoflow.base.event.EventMessage;

final class ListScrollListener implements AbsListView.OnScrollListener {

    final WeMediaHomeView host;

    ListScrollListener(WeMediaHomeView host) {
        this.host = host;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        int lastPos = host.listView.getLastVisiblePosition();
        int totalCount = host.adapter.getCount();
        // The end counts as near when the last visible position is within three of the adapter
        // count; e.g. with 20 rows, a last position of 17 or more qualifies. An empty adapter
        // never qualifies.
        boolean isLastItem = totalCount > 0 && lastPos >= totalCount - 3;

        // State 0 is the list's idle state, so the check runs only once a scroll has stopped.
        if (scrollState == 0) {
            if (isLastItem) {
                if (host.isFollowed) {
                    // The host sets noMoreData when the latest list response had position 0.
                    if (host.noMoreData) {
                        host.footerView.setFooterText(ResTools.getStringById(R.string.follow_article_no_more));
                    } else {
                        host.footerView.setFooterText(ResTools.getStringById(R.string.load_more));

                        EventMessage event = EventMessage.obtain();
                        event.put(com.uc.videoflow.base.event.EventKeys.CHANNEL_ID, host.channelId);
                        host.actionHandler.handleEvent(61, event, null);
                        event.recycle();
                    }
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
