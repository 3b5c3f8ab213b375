package com.uc.videoflow.channel.widget.listcard;

import android.view.View;

/**
 * A tap on the list footer asks for the next page.
 */
final class FooterClickListener implements View.OnClickListener {
    final CardListView cardListView;

    FooterClickListener(CardListView cardListView) {
        this.cardListView = cardListView;
    }

    @Override
    public final void onClick(View view) {
        CardListView.requestLoadMore(cardListView);
    }
}
