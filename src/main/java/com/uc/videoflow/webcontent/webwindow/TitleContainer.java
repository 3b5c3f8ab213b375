package com.uc.videoflow.webcontent.webwindow;

import android.view.View;

/**
 * Holds a window's title view, built on first use by createContentView.
 */
public abstract class TitleContainer {
    protected View content;

    public boolean hasContent() {
        return content != null;
    }

    public final View getContent() {
        if (content == null) {
            content = createContentView();
        }
        return content;
    }

    protected abstract View createContentView();
}
