/*
 * Records the grid's scroll position on each scroll callback into fields of the grid view: the
 * first visible adapter position, the pixel top of the first child and the total item count.
 */
package com.uc.videoflow.channel.widget.channeledit.dragview;

import android.widget.AbsListView;

/**
 * Remembers where the grid was scrolled to, so a rebuilt grid can restore it.
 */
final class ScrollListener implements AbsListView.OnScrollListener {
    final SelectionsManageView view;

    ScrollListener(SelectionsManageView view) {
        this.view = view;
    }

    @Override
    public final void onScrollStateChanged(AbsListView absListView, int scrollState) {
    }

    @Override
    public final void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        android.view.View first = absListView.getChildAt(0);
        view.cachedOffsetX = firstVisibleItem;
        // With no children, as in an empty grid, the pixel offset falls back to 0.
        view.cachedOffsetY = first != null ? first.getTop() : 0;
        view.cachedCount = totalItemCount;
    }
}
