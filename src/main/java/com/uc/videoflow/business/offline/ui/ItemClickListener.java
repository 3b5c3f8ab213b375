/*
 * Turns a tap on a list row into an event for the list's EventListener, carrying the tapped
 * OfflineItem and its position in a pooled EventMessage. The editable flag is fixed at
 * construction and chooses the event id: 42 when editable, 22 otherwise.
 * OfflineListView.setEditable swaps in a new instance to change the mode.
 */
package com.uc.videoflow.business.offline.ui;

import android.widget.Adapter;

import com.uc.videoflow.base.event.EventKeys;
import com.uc.videoflow.base.event.EventMessage;
import com.uc.videoflow.base.section.SectionListView;
import com.uc.videoflow.business.offline.cache.OfflineItem;

final class ItemClickListener extends SectionListView.SectionItemClickListener {
    final OfflineListView listView;
    final boolean editable;

    ItemClickListener(OfflineListView offlineListView, boolean editable) {
        this.listView = offlineListView;
        this.editable = editable;
    }

    @Override
    public final void onNonSectionItemClick(int position) {
        Adapter adapter;
        // The bounds check drops a tap whose position is beyond the adapter's current count. Rows
        // whose item is not an OfflineItem are ignored.
        if ((adapter = this.listView.getAdapter()) != null && adapter.getCount() > position) {
            Object clicked;
            if ((clicked = adapter.getItem(position)) instanceof OfflineItem) {
                OfflineItem item = (OfflineItem) clicked;
                if (this.listView.listener != null) {
                    EventMessage message;
                    (message = EventMessage.obtain()).put(EventKeys.ITEM, item);
                    message.put(EventKeys.POSITION, position);
                    // With no listener set, the tap is dropped silently.
                    this.listView.listener.handleEvent(this.editable ? 42 : 22, message, null);
                    // The message goes back to the pool right after the synchronous call, so a
                    // handler must not keep a reference to it.
                    message.recycle();
                }
            }
        }
    }
}
