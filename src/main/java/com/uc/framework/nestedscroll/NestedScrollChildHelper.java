package com.uc.framework.nestedscroll;

import android.view.View;
import android.view.ViewParent;

/** State of a nested-scrolling child: the view, whether it is enabled and its current parent. */
public final class NestedScrollChildHelper {
    public final View view;
    public boolean enabled;
    public ViewParent nestedScrollingParent;
    public int[] tempConsumed;

    public NestedScrollChildHelper(View view) {
        this.view = view;
    }

    public boolean hasNestedScrollingParent() {
        return this.nestedScrollingParent != null;
    }
}
