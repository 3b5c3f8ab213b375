package com.uc.framework;

import android.content.Context;

/** A plain window under the name UiWindow; see {@link AbstractWindow}. */
public class UiWindow extends AbstractWindow {
    public UiWindow(Context context) {
        super(context);
    }

    public UiWindow(Context context, Object callbacks) {
        super(context, callbacks);
    }

    public UiWindow(Context context, Object callbacks, Object windowType) {
        super(context, callbacks, windowType);
    }
}
