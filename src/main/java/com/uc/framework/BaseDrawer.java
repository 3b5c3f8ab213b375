package com.uc.framework;

import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * Draws a window that can be dragged away (swipe to close): idle while the window rests, drag
 * while it is scrolled off its place. Subclasses draw what shows behind the window while it is
 * dragged.
 */
public abstract class BaseDrawer {
    public static final int STATE_IDLE = 0;
    public static final int STATE_DRAG = 1;
    public static final int STATE_SETTLING = 2;

    protected final AbstractWindow window;
    protected final DrawerConfig config;
    public int state = STATE_IDLE;

    public BaseDrawer(AbstractWindow window, DrawerConfig config) {
        this.window = window;
        this.config = config;
    }

    public int getState() {
        return this.state;
    }

    protected void setState(int state) {
        this.state = state;
    }

    /** Draws the content behind the window in the given area; nothing by default. */
    public void drawContent(Canvas canvas, Rect rect) {
    }

    /** The window was scrolled: it is dragged while it is off its place. */
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        this.state = (l != 0 || t != 0) ? STATE_DRAG : STATE_IDLE;
    }
}
