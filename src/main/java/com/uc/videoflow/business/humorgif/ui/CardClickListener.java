/*
 * Forwards a tap on a video card to the card's event listener as event 45. It packs the card's
 * position and bound GifItem into a pooled EventMessage and recycles the message right after
 * handleEvent returns.
 */
package com.uc.videoflow.business.humorgif.ui;

import android.view.View;

import com.uc.videoflow.base.event.EventKeys;
import com.uc.videoflow.base.event.EventMessage;

final class CardClickListener implements View.OnClickListener {
    final VideoCardView card;

    CardClickListener(VideoCardView card) {
        this.card = card;
    }

    @Override
    public final void onClick(View v) {
        EventMessage eventMessage = EventMessage.obtain();
        eventMessage.put(EventKeys.KEY_POSITION, card.position);
        eventMessage.put(EventKeys.KEY_VALUE, card.videoItem);
        card.eventListener.handleEvent(45, eventMessage, null);
        eventMessage.recycle();
    }
}
