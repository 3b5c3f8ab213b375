package com.uc.framework;

import android.content.Context;

/** A plain window under the name TitledWindow; see {@link AbstractWindow}. */
public class TitledWindow extends AbstractWindow {
    public TitledWindow(Context context) {
        super(context);
    }

    public TitledWindow(Context context, Object callbacks) {
        super(context, callbacks);
    }

    public TitledWindow(Context context, Object callbacks, Object windowType) {
        super(context, callbacks, windowType);
    }

    /** Prepares the content area before the window fills it. */
    protected void initContentArea() {
    }

    /** The window has filled its content area. */
    protected void onContentReady() {
        updateLayout();
    }
}
