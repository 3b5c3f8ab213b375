package com.uc.videoflow.splashscreen;

import android.view.View;

/**
 * View helper: sets the padding of a view in pixels.
 */
public final class ErrorPanel {
    private ErrorPanel() {
    }

    public static void applyPadding(View view, int left, int top, int right, int bottom) {
        if (view != null) {
            view.setPadding(left, top, right, bottom);
        }
    }
}
