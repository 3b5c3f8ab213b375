/*
 * Opens the detail of a tapped list row by handing the row's own view to the card's openDetail.
 */
package com.uc.videoflow.channel.widget.listcard;

import android.view.View;
import android.widget.AdapterView;

import com.uc.videoflow.channel.widget.base.BaseCardView;

/**
 * A tap on a list row opens the card's item.
 */
final class ItemClickListener implements AdapterView.OnItemClickListener {
    final CardListView cardListView;

    ItemClickListener(CardListView cardListView) {
        this.cardListView = cardListView;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // Rows whose view is not a BaseCardView are ignored.
        if (view instanceof BaseCardView) {
            ((BaseCardView) view).openDetail(view);
        }
    }
}
