package com.uc.framework;

import android.content.Context;

/** A window with the default title bar under the name TitleBarWindow; see {@link DefaultWindow}. */
public class TitleBarWindow extends DefaultWindow {
    public TitleBarWindow(Context context) {
        super(context, null);
    }

    public TitleBarWindow(Context context, Object callbacks) {
        super(context, callbacks);
    }

    public TitleBarWindow(Context context, Object callbacks, Object windowType) {
        super(context, callbacks, windowType);
    }

    /** Shows the title bar the window was built with. */
    protected void initTitleBar() {
        if (this.titleBar != null) {
            this.titleBar.setVisibility(VISIBLE);
        }
    }

    /** Shows the bottom bar, if the window builds one. */
    protected void initToolBar() {
        if (this.toolBar != null) {
            this.toolBar.setVisibility(VISIBLE);
        }
    }
}
