/*
 * Bridges a list's scroll callbacks to the image loader's PauseOnScrollListener, so image loading
 * reacts to the list's scroll state; onScroll is deliberately empty.
 */
package com.uc.videoflow.business.subscribe;

import android.widget.AbsListView;

final class PauseOnScrollListener implements AbsListView.OnScrollListener {
    final com.nostra13.universalimageloader.core.listener.PauseOnScrollListener pauseListener;
    final SubscribeListView page;

    
    PauseOnScrollListener(SubscribeListView subscribelistview, com.nostra13.universalimageloader.core.listener.PauseOnScrollListener i) {
        page = subscribelistview;
        pauseListener = i;
    }

    
    public final void onScroll(AbsListView abslistview, int j, int k, int l) {
    }

    
    public final void onScrollStateChanged(AbsListView abslistview, int j) {
        // Only the state value matters here; the list view is passed on as null.
        pauseListener.onScrollStateChanged(null, j);
    }
}
