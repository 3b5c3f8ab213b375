/*
 * Handles the panel's clear button by emptying the adapter's list in place, refreshing the rows
 * and reporting a stat.
 */
package com.uc.videoflow.business.search.history;

import android.view.View;

import com.uc.videoflow.base.stat.VideoFlowStat;

final class HistoryClearListener implements View.OnClickListener {
    final HistoryPanel panel;

    HistoryClearListener(HistoryPanel historyPanel) {
        this.panel = historyPanel;
    }

    @Override
    public final void onClick(View view) {
        HistoryAdapter historyAdapter = this.panel.adapter;
        // Only a non-null, non-empty list is cleared, so tapping clear on an empty history reports
        // nothing.
        if (historyAdapter.items != null && historyAdapter.items.size() > 0) {
            historyAdapter.items.clear();
            historyAdapter.notifyDataSetChanged();
            VideoFlowStat.getInstance();
            VideoFlowStat.reportSearchHistoryClick("0");
        }
    }
}
