package com.uc.videoflow.business.wemedia.chat;

import android.widget.AbsListView;

final class MessageListScrollListener implements AbsListView.OnScrollListener {
    final MessageListView listView;

    MessageListScrollListener(MessageListView messageListView) {
        listView = messageListView;
    }

    @Override
    public final void onScrollStateChanged(AbsListView absListView, int scrollState) {
        switch (scrollState) {
            // 0 is SCROLL_STATE_IDLE.
            case 0:
                // Request older messages once scrolling stops at the top, or while the loading header shows
                if (listView.getChildCount() > 0
                        && (listView.getChildAt(0).getTop() < 0 || listView.getFirstVisiblePosition() != 0)
                        && listView.loadingText.getVisibility() != 0) {
                    return;
                }
                // Event 41 is sent with no params; the WeMediaController handler for 41 reads
                // none.
                listView.eventDispatcher.handleEvent(41, null, null);
                return;
            default:
                return;
        }
    }

    @Override
    public final void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The loader shows only at the top, while more can load, when auto-loading is on, and when
        // it is currently GONE (8). The header is added only when it is not already in the list.
        if (listView.scrollListenerEnabled && listView.getFirstVisiblePosition() == 0 && !listView.loadComplete && listView.canAutoLoad && listView.loadingText.getVisibility() == 8) {
            listView.loadingText.setVisibility(0);
            listView.loadingText.startAnimation(listView.loadingAnimation);
            if (listView.getHeaderViewsCount() == 0) {
                listView.addHeaderView(listView.headerContainer);
            }
        }
    }
}
