/*
 * Turns a tap on a row's delete button into event 358, which carries the row's stored position and
 * goes to the row's listener; rows built by getView use the HistoryAdapter as that listener.
 */
package com.uc.videoflow.business.search.history;

import android.view.View;

import com.uc.videoflow.base.event.EventKeys;
import com.uc.videoflow.base.event.EventMessage;

final class HistoryDeleteListener implements View.OnClickListener {
    final HistoryItemView itemView;

    HistoryDeleteListener(HistoryItemView historyItemView) {
        this.itemView = historyItemView;
    }

    @Override
    public final void onClick(View view) {
        if (this.itemView.listener != null) {
            EventMessage obtain = EventMessage.obtain();
            obtain.put(EventKeys.POSITION, Integer.valueOf(this.itemView.position));
            this.itemView.listener.handleEvent(358, obtain, null);
            // The message is recycled as soon as handleEvent returns, so a listener must not keep
            // it.
            obtain.recycle();
        }
    }
}
