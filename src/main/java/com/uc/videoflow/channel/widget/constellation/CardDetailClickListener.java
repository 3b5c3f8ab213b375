/*
 * Handles a click on the card's more entry: when an item is bound, it puts the item's more URL
 * into an obtained EventMessage, passes it with code 136 to handleAction, then recycles the
 * message; with no item bound the click does nothing.
 */
package com.uc.videoflow.channel.widget.constellation;

import android.view.View;

final class CardDetailClickListener implements View.OnClickListener {
    final ConstellationCardView card;

    CardDetailClickListener(ConstellationCardView v) {
        card = v;
    }

    @Override
    public final void onClick(View v) {
        if (card.item != null) {
            com.uc.videoflow.base.event.EventMessage msg = com.uc.videoflow.base.event.EventMessage.obtain();
            msg.put(com.uc.videoflow.base.event.EventKeys.URL, card.item.getMoreUrl());
            card.handleAction(136, msg, null);
            msg.recycle();
        }
    }
}
