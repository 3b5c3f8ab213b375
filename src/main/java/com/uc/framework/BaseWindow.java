package com.uc.framework;

import android.content.Context;

/** A plain window under the name BaseWindow; see {@link AbstractWindow}. */
public class BaseWindow extends TabContentView {
    public BaseWindow(Context context) {
        super(context);
    }

    public BaseWindow(Context context, Object callbacks) {
        super(context, callbacks);
    }

    public BaseWindow(Context context, Object callbacks, Object windowType) {
        super(context, callbacks, windowType);
    }
}
