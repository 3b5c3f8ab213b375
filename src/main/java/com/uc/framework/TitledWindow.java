package com.uc.framework;

import android.content.Context;
import android.view.View;

/** A window with a title bar on top of its content; see {@link DefaultWindow}. */
public class TitledWindow extends DefaultWindow {
    public TitledWindow(Context context) {
        super(context, null);
    }

    public TitledWindow(Context context, Object callbacks) {
        super(context, callbacks);
    }

    public TitledWindow(Context context, Object callbacks, Object windowType) {
        super(context, callbacks, windowType);
    }

    /** The title bar of the window, or null when it has none of the title bar kind. */
    @Override
    protected com.uc.framework.ui.widget.titlebar.TitleBarBase getTitleBar() {
        View bar = super.getTitleBar();
        return bar instanceof com.uc.framework.ui.widget.titlebar.TitleBarBase ? (com.uc.framework.ui.widget.titlebar.TitleBarBase) bar : null;
    }

    /** Prepares the content area before the window fills it. */
    protected void initContentArea() {
    }

    /** The window has filled its content area. */
    protected void onContentReady() {
        updateLayout();
    }
}
