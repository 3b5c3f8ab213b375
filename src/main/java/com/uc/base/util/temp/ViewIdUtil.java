package com.uc.base.util.temp;

import android.view.View;

/** Ids for views made in code. */
public final class ViewIdUtil {
    private ViewIdUtil() {
    }

    public static int generateViewId() {
        return View.generateViewId();
    }
}
