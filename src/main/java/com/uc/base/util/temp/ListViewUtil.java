/*
 * Forwards to DisplayUtil.setScrollbarThumb, so the thumb is set only on API 29 and later.
 */
package com.uc.base.util.temp;

import android.graphics.drawable.Drawable;
import android.view.View;

/** List view styling. */
public final class ListViewUtil {
    private ListViewUtil() {
    }

    public static void setScrollbarThumb(View listView, Drawable thumb) {
        DisplayUtil.setScrollbarThumb(listView, thumb);
    }
}
