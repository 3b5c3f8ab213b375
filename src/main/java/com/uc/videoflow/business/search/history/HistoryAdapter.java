/*
 * Backs the search-history list with SearchHistoryItem entries and builds one HistoryItemView per
 * row, passing this adapter to each view as its event listener. When a row's delete button is
 * tapped, HistoryDeleteListener calls handleEvent with event 358. The adapter then removes that
 * position, refreshes the rows and reports a stat. Every other event id goes on to the listener
 * given to the constructor.
 */
package com.uc.videoflow.business.search.history;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.uc.base.system.context.ContextManager;
import com.uc.videoflow.base.event.EventKeys;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.base.event.EventMessage;
import com.uc.videoflow.base.stat.VideoFlowStat;

import java.util.List;

public final class HistoryAdapter extends BaseAdapter implements EventListener {
    /**
     * Holds SearchHistoryItem objects; getCount and getItem treat a null list as empty.
     */
    public List items;
    private EventListener listener;

    public HistoryAdapter(EventListener eventListener) {
        this.listener = eventListener;
    }

    public final int getCount() {
        return this.items == null ? 0 : this.items.size();
    }

    public final Object getItem(int position) {
        if (this.items == null) {
            return null;
        }
        return (SearchHistoryItem) this.items.get(position);
    }

    public final long getItemId(int position) {
        return 0;
    }

    public final View getView(int position, View view, ViewGroup viewGroup) {
        // Recycled rows are reused as they are. A new row gets this adapter as its listener, so
        // its delete clicks come back to handleEvent.
        View rowView = view == null ? new HistoryItemView(ContextManager.mContext, this) : view;
        HistoryItemView itemView = (HistoryItemView) rowView;
        SearchHistoryItem searchHistoryItem = (SearchHistoryItem) this.items.get(position);
        if (searchHistoryItem != null) {
            // The row keeps its index so its delete button can report which entry to remove.
            itemView.position = position;
            itemView.titleView.setText(searchHistoryItem.query);
        }
        return rowView;
    }

    public final boolean handleEvent(int eventId, EventMessage eventMessage, EventMessage eventMessage2) {
        boolean handled = true;
        switch (eventId) {
            case 358:
                int intValue = ((Integer) eventMessage.get(EventKeys.POSITION)).intValue();
                // remove(int) drops the entry at that index; e.g. deleting position 1 of [a, b, c]
                // leaves [a, c], and notifyDataSetChanged rebinds the rows.
                this.items.remove(intValue);
                notifyDataSetChanged();
                VideoFlowStat.getInstance();
                VideoFlowStat.reportSearchHistoryClick("1");
                break;
            default:
                handled = false;
                break;
        }
        return handled ? true : this.listener.handleEvent(eventId, eventMessage, eventMessage2);
    }
}
