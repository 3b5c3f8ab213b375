/*
 * Sends a tap on a history row to the panel's outer listener as event 359 with the tapped
 * position. Unlike deletion, it does not pass through the adapter.
 */
package com.uc.videoflow.business.search.history;

import android.view.View;
import android.widget.AdapterView;

import com.uc.videoflow.base.event.EventKeys;
import com.uc.videoflow.base.event.EventMessage;

final class HistoryItemClickListener implements AdapterView.OnItemClickListener {
    final HistoryPanel panel;

    HistoryItemClickListener(HistoryPanel historyPanel) {
        this.panel = historyPanel;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        EventMessage obtain = EventMessage.obtain();
        obtain.put(EventKeys.POSITION, Integer.valueOf(position));
        // SearchHistory.getKeyword can turn such a position into its query, and returns null when
        // the position is out of range.
        this.panel.listener.handleEvent(359, obtain, null);
        obtain.recycle();
    }
}
