package com.uc.videoflow.business.search;

import android.content.Context;
import android.widget.FrameLayout;

import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.business.search.history.HistoryPanel;

/** What the search page shows before a result page: the search history. */
public class SearchResultsView extends FrameLayout {
    public final HistoryPanel adapterHolder;

    public SearchResultsView(Context context, EventListener listener) {
        super(context);
        adapterHolder = new HistoryPanel(context, listener);
        addView(adapterHolder, new LayoutParams(-1, -2));
    }
}
