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

/**
 * Shows the list assigned to items; a null list shows no rows. Handles delete event 358 itself and
 * forwards every other event to the outer listener.
 */
public final class HistoryAdapter extends BaseAdapter implements EventListener {
    public List items;
    private EventListener listener;

    public HistoryAdapter(EventListener eventListener) {
        this.listener = eventListener;
    }

    public final int getCount() {
        return this.items == null ? 0 : this.items.size();
    }

    public final Object getItem(int i) {
        if (this.items == null) {
            return null;
        }
        return (SearchHistoryItem) this.items.get(i);
    }

    public final long getItemId(int i) {
        return 0;
    }

    /**
     * Rows are recycled, so position and title are reset on every bind.
     */
    public final View getView(int i, View view, ViewGroup viewGroup) {
        View historyItemView = view == null ? new HistoryItemView(ContextManager.mContext, this) : view;
        HistoryItemView historyItemView2 = (HistoryItemView) historyItemView;
        SearchHistoryItem searchHistoryItem = (SearchHistoryItem) this.items.get(i);
        if (searchHistoryItem != null) {
            historyItemView2.position = i;
            historyItemView2.titleView.setText(searchHistoryItem.query);
        }
        return historyItemView;
    }

    public final boolean handleEvent(int i, EventMessage eventMessage, EventMessage eventMessage2) {
        boolean z = true;
        switch (i) {
            case 358:
                int intValue = ((Integer) eventMessage.get(EventKeys.POSITION)).intValue();
                this.items.remove(intValue);
                notifyDataSetChanged();
                VideoFlowStat.getInstance();
                // "1" marks a single-row delete; the clear button reports "0".
                VideoFlowStat.reportSearchHistoryClick("1");
                break;
            default:
                z = false;
                break;
        }
        return z ? true : this.listener.handleEvent(i, eventMessage, eventMessage2);
    }
}
