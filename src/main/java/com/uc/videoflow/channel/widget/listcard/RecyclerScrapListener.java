/*
 * Lets card views react when the list moves them to its scrap heap, by calling onRecycle on each
 * BaseCardView and ignoring other views.
 */
package com.uc.videoflow.channel.widget.listcard;

import android.view.View;

import com.uc.videoflow.channel.widget.base.BaseCardView;

final class RecyclerScrapListener implements
        android.widget.AbsListView.RecyclerListener {
    final CardListView cardListView;

    RecyclerScrapListener(CardListView cardListView) {
        this.cardListView = cardListView;
    }

    @Override
    public final void onMovedToScrapHeap(View v) {
        if (v instanceof BaseCardView) {
            ((BaseCardView) v).onRecycle();
        }
    }
}
