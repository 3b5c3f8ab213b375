/*
 * Click handler for a special card: it swaps the bound list card for the item on the current page,
 * finds the card's position in a parent ListView, and sends both with the card view to the
 * widget's event listener as action 22 in a pooled EventMessage.
 */
package com.uc.videoflow.channel.widget.special;

import android.view.View;
import android.widget.ListView;

import com.uc.infoflow.sdk.core.data.card.CardData;
import com.uc.videoflow.base.event.EventKeys;
import com.uc.videoflow.base.event.EventMessage;

final class CardClickListener implements View.OnClickListener {

    final SpecialCardWidget widget;
    final CardData data;

    CardClickListener(SpecialCardWidget specialCardWidget, CardData carddata) {
        widget = specialCardWidget;
        data = carddata;
    }

    @Override
    public final void onClick(View view) {
        CardData carddata = SpecialCardWidget.adaptData(widget, data);
        // Stays 0 when the parent is not a ListView; indexOfChild counts only attached children,
        // not adapter positions.
        int position = 0;
        if (widget.getParent() instanceof ListView) {
            position = ((ListView) widget.getParent()).indexOfChild(widget);
        }

        EventMessage eventmessage = EventMessage.obtain();
        eventmessage.put(EventKeys.CARD_DATA, carddata);
        eventmessage.put(EventKeys.CARD_VIEW, widget);
        eventmessage.put(EventKeys.ITEM_INDEX, position);
        widget.eventListener.handleAction(22, eventmessage, null);
        // Recycled as soon as handleAction returns.
        eventmessage.recycle();
    }
}
