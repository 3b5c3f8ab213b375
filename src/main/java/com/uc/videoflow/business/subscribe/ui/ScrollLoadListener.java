/*
 * Sends event 11 to the owner's listener when scrolling comes to rest within three rows of the
 * list's end.
 */
package com.uc.videoflow.business.subscribe.ui;

import android.widget.AbsListView;

final class ScrollLoadListener implements AbsListView.OnScrollListener {
    final SubscribeListView owner;

    ScrollLoadListener(SubscribeListView subscribeListView) {
        owner = subscribeListView;
    }

    @Override
    public final void onScrollStateChanged(AbsListView absListView, int scrollState) {
        switch (scrollState) {
            // Case 0 is SCROLL_STATE_IDLE. With 20 rows and row 17 last visible, 17 + 3 >= 20
            // fires the event; with row 16 it does not. An empty list never fires.
            case 0:
                int count = owner.listView.getCount();
                if (count > 0 && owner.listView.getLastVisiblePosition() + 3 >= count) {
                    owner.listener.handleEvent(11, null, null);
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public final void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
