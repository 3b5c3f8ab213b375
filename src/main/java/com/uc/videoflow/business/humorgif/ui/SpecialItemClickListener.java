/*
 * Turns a tap on one special tile into event 53 for the tile's listener. The event carries the
 * tile's SpecialItem and its index within the list, and the pooled message is recycled as soon as
 * handleEvent returns.
 */
package com.uc.videoflow.business.humorgif.ui;

import android.view.View;

import com.uc.videoflow.base.event.EventKeys;
import com.uc.videoflow.base.event.EventMessage;

final class SpecialItemClickListener implements View.OnClickListener {
    final SpecialItemView itemView;

    SpecialItemClickListener(SpecialItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public final void onClick(View v) {
        EventMessage eventMessage = EventMessage.obtain();
        eventMessage.put(EventKeys.KEY_ITEM, itemView.item);
        eventMessage.put(EventKeys.KEY_INDEX, itemView.index);
        itemView.eventListener.handleEvent(53, eventMessage, null);
        eventMessage.recycle();
    }
}
