package com.uc.framework;

import android.content.Context;

/** A plain window under the name TitleBarWindow; see {@link AbstractWindow}. */
public class TitleBarWindow extends AbstractWindow {
    public TitleBarWindow(Context context) {
        super(context);
    }

    public TitleBarWindow(Context context, Object callbacks) {
        super(context, callbacks);
    }

    public TitleBarWindow(Context context, Object callbacks, Object windowType) {
        super(context, callbacks, windowType);
    }
}
