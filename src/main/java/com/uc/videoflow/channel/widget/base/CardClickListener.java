/*
 * Card click handler made by BaseCardView.createClickListener. On click it sends event 101 with
 * the captured card, the clicked view's on-screen rectangle and the owning card view, and does
 * nothing when the owner has no listener.
 */
package com.uc.videoflow.channel.widget.base;

import android.graphics.Rect;
import android.view.View;

import com.uc.feed.sdk.core.model.card.CardItem;
import com.uc.videoflow.base.event.EventKeys;
import com.uc.videoflow.base.event.EventMessage;

final class CardClickListener implements View.OnClickListener {

    final BaseCardView owner;

    /**
     * Fixed when the listener is made, so a view rebound to another item keeps reporting this card
     * until it gets a new listener.
     */
    final CardItem card;

    CardClickListener(BaseCardView n, CardItem card) {
        owner = n;
        this.card = card;
    }

    @Override
    public final void onClick(View v) {
        if (owner.eventListener == null) {
            return;
        }

        Rect rect = new Rect();
        v.getGlobalVisibleRect(rect);

        EventMessage message = EventMessage.obtain();
        message.put(EventKeys.CARD_ITEM, card);
        message.put(EventKeys.VIEW_RECT, rect);
        message.put(EventKeys.CARD_VIEW, owner);

        owner.eventListener.onEvent(101, message, null);
        // Recycled after the call, so the listener must copy anything it needs from the message.
        message.recycle();
    }
}
