/*
 * Passes the list's scroll-state changes to the image loader's PauseOnScrollListener held by
 * OfflineListView, so image loading pauses during flings.
 */
package com.uc.videoflow.business.offline.ui;

import android.widget.AbsListView;

final class ScrollListener implements AbsListView.OnScrollListener {
    final OfflineListView listView;

    ScrollListener(OfflineListView offlineListView) {
        this.listView = offlineListView;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only the state is forwarded, with a null view; onScroll does nothing, so per-frame
        // scroll positions reach no one.
        this.listView.imageScrollListener.onScrollStateChanged((AbsListView) null, scrollState);
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
