/*
 * Sets a view's scroll bar style (View.SCROLLBARS_* values) and ignores a null view.
 */
package com.uc.base.util.temp;

import android.view.View;

/** View styling. */
public final class ViewHelper {
    private ViewHelper() {
    }

    public static void setScrollBarStyle(View view, int style) {
        if (view != null) {
            view.setScrollBarStyle(style);
        }
    }
}
