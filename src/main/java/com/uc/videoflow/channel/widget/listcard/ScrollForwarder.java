package com.uc.videoflow.channel.widget.listcard;

import android.widget.AbsListView;

/**
 * Scroll listener installed by CardListView around the one set from outside; both calls go on to
 * the outside listener, which may be null.
 */
final class ScrollForwarder implements AbsListView.OnScrollListener {
    final CardListView cardListView;
    final AbsListView.OnScrollListener target;

    ScrollForwarder(CardListView cardListView, AbsListView.OnScrollListener target) {
        this.cardListView = cardListView;
        this.target = target;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        if (target != null) {
            target.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (target != null) {
            target.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
