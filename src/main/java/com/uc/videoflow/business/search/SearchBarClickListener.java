/*
 * Click handler installed by SearchBarView: every click sends event 389, with both messages null,
 * to that view's EventListener.
 */
package com.uc.videoflow.business.search;

import android.view.View;

final class SearchBarClickListener implements View.OnClickListener {
    final SearchBarView owner;

    SearchBarClickListener(SearchBarView searchBarView) {
        this.owner = searchBarView;
    }

    @Override
    public final void onClick(View v) {
        this.owner.listener.handleEvent(389, null, null);
    }
}
