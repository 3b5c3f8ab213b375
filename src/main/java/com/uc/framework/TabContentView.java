package com.uc.framework;

import android.content.Context;

/**
 * The content of one bottom tab of the main window. The main frame puts it in its content layer
 * and hands it the frame's state changes (and 1001 / 1002 when it is attached / removed).
 */
public class TabContentView extends AbstractWindow {
    public TabContentView(Context context) {
        super(context);
    }

    public TabContentView(Context context, Object callbacks) {
        super(context, callbacks);
    }

    public TabContentView(Context context, Object callbacks, Object windowType) {
        super(context, callbacks, windowType);
    }

    /** A page of the content was selected. */
    public void onPageSelected(int position) {
    }

    /** The tab of this content was selected again. */
    public void onTabReselected() {
    }
}
