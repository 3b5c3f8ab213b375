package com.uc.framework.nestedscroll;

import android.view.View;

/** Nested-scroll calls on a child view. */
public final class NestedScrollViewUtil {
    private NestedScrollViewUtil() {
    }

    public static void stopNestedScroll(View view) {
        view.stopNestedScroll();
    }
}
