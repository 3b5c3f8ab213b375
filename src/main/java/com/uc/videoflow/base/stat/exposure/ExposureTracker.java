package com.uc.videoflow.base.stat.exposure;

import android.widget.AbsListView;
import android.widget.Adapter;

import com.wa.base.wa.StatEvent;
import com.wa.base.wa.StatReporter;

import java.util.HashSet;
import java.util.Set;

/**
 * Reports each feed item the first time it is seen in a list. With reset, the items seen so far
 * are forgotten first (a new page of the list), so they count again.
 */
public final class ExposureTracker {
    private static final ExposureTracker INSTANCE = new ExposureTracker();
    private final Set<Object> seen = new HashSet<Object>();

    private ExposureTracker() {
    }

    public static ExposureTracker getInstance() {
        return INSTANCE;
    }

    public final void track(AbsListView listView, boolean reset) {
        if (reset) {
            seen.clear();
        }
        if (listView == null || listView.getAdapter() == null) {
            return;
        }
        Adapter adapter = listView.getAdapter();
        int first = listView.getFirstVisiblePosition();
        int last = Math.min(listView.getLastVisiblePosition(), adapter.getCount() - 1);
        for (int position = Math.max(first, 0); position <= last; position++) {
            Object item = adapter.getItem(position);
            if (item != null && seen.add(item)) {
                StatReporter.report("videolist", new StatEvent().put("ev_ct", "item").put("ev_ac", "exposure")
                        .put("pos", String.valueOf(position)).put("item", String.valueOf(item)));
            }
        }
    }
}
