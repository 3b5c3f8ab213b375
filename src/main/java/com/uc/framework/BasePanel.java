package com.uc.framework;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A panel shown over the windows (see WindowStack.showPanel): a background view filling the
 * panel under its content view, anchored at the bottom by {@link #layoutParams}.
 */
public class BasePanel extends FrameLayout {
    /** Anchors the panel at the bottom left of the window. */
    public FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
            android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
            android.view.Gravity.BOTTOM | android.view.Gravity.LEFT);
    protected View backgroundView;
    protected View contentView;

    public BasePanel(Context context) {
        super(context);
        this.backgroundView = new View(context);
        addView(this.backgroundView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Restyles the panel for the current theme. */
    public void refreshTheme() {
    }
}
