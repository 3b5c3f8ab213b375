package com.uc.base.util.view;

import android.view.View;
import android.widget.AbsListView;

/** List scroll styles: 0 plain (no edge glow, no scrollbar), 1 with a vertical scrollbar. */
public final class ViewUtils {
    private ViewUtils() {
    }

    public static void applyScrollStyle(AbsListView list, int style) {
        if (list == null) {
            return;
        }
        list.setOverScrollMode(View.OVER_SCROLL_NEVER);
        list.setVerticalScrollBarEnabled(style == 1);
        list.setFadingEdgeLength(0);
    }
}
