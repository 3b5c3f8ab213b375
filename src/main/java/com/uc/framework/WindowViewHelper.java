package com.uc.framework;

import android.content.Context;

public final class WindowViewHelper {
    private WindowViewHelper() {
    }

    /** Adds the view as a window of its own over the activity. */
    public static void addView(Context context, android.view.View view, android.view.WindowManager.LayoutParams params) {
        android.view.WindowManager wm = (android.view.WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.addView(view, params);
    }
}
