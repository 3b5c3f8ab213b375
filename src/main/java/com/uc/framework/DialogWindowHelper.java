/*
 * Static helper that widens a dialog's window attributes to the display's width in pixels.
 */
package com.uc.framework;

import android.content.Context;

public final class DialogWindowHelper {
    private DialogWindowHelper() {
    }

    /** Dialogs take the full screen width. */
    public static void adjustAttributes(Context context, android.view.WindowManager.LayoutParams attributes) {
        // Height and the other attributes are left as they were.
        attributes.width = context.getResources().getDisplayMetrics().widthPixels;
    }
}
