package com.uc.framework;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A panel shown over the windows (see WindowStack.showPanel): a background view (the mask) filling
 * the window under its content view, which sits at the bottom.
 */
public class BasePanel extends FrameLayout {
    /** The panel covers the window; its content sits at the bottom left. */
    public FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
            android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT,
            android.view.Gravity.BOTTOM | android.view.Gravity.LEFT);
    protected View backgroundView;
    protected View contentView;

    public BasePanel(Context context) {
        super(context);
        this.backgroundView = new View(context);
        addView(this.backgroundView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The content view added without layout params takes the width and its own height, at the bottom. */
    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.BOTTOM);
    }

    /** Restyles the panel for the current theme. */
    public void refreshTheme() {
    }
}
