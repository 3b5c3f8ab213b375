/*
 * Paints another view's drawing into this view's own canvas without adding it as a child, so the
 * source view's size and state come from wherever that view is laid out.
 */
package com.uc.framework.ui.widget.mirror;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

/**
 * Draws another view's content, shifted vertically by a fixed offset.
 */
public final class OffsetView extends View {
    public View child;
    private int offsetY;

    public OffsetView(final Context context, final View child) {
        super(context);
        this.offsetY = 0;
        this.child = child;
        this.invalidate();
    }

    @Override
    protected final void onDraw(final Canvas canvas) {
        // Visibility 8 is View.GONE, so a gone or null source draws nothing. The translate is
        // applied to this canvas before the source draws, which moves all of its painting down by
        // offsetY.
        if (this.child != null && this.child.getVisibility() != 8) {
            canvas.translate(0.0f, this.offsetY);
            this.child.draw(canvas);
        }
    }
}
