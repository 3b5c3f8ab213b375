package com.uc.base.util.temp;

import android.view.View;
import android.widget.AbsListView;

/** View and list styling. */
public final class ViewUtil {
    private ViewUtil() {
    }

    /** type 0 none, 1 software, 2 hardware (View.LAYER_TYPE_*). */
    public static void setLayerType(View view, int type) {
        if (view != null) {
            view.setLayerType(type, null);
        }
    }

    /** Style 0: no divider, no selector, no overscroll glow; other styles keep the defaults. */
    public static void applyListStyle(AbsListView list, int style) {
        if (list == null || style != 0) {
            return;
        }
        if (list instanceof android.widget.ListView) {
            ((android.widget.ListView) list).setDivider(null);
            ((android.widget.ListView) list).setDividerHeight(0);
        }
        list.setSelector(new android.graphics.drawable.ColorDrawable(0));
        list.setOverScrollMode(View.OVER_SCROLL_NEVER);
        list.setCacheColorHint(0);
    }
}
