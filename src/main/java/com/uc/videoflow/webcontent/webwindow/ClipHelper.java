package com.uc.videoflow.webcontent.webwindow;

import android.graphics.Canvas;
import android.graphics.Path;
import android.view.View;

/**
 * Circular reveal of a view's children: while active, the children are drawn inside a circle
 * around the centre (showContent), or not drawn at all before the reveal shows them.
 */
public final class ClipHelper {
    private final View owner;
    private final Path path = new Path();
    public boolean active;
    public boolean showContent = true;
    private int width;
    private int height;
    private float radius;

    public ClipHelper(View owner) {
        this.owner = owner;
    }

    public final void onMeasure(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Reveals up to radius (in px); a negative radius ends the reveal. */
    public final void setRadius(float radius) {
        this.active = radius >= 0;
        this.showContent = radius > 0;
        this.radius = radius;
        owner.invalidate();
    }

    public final void clipCanvas(Canvas canvas) {
        path.reset();
        path.addCircle(width / 2f, height / 2f, radius, Path.Direction.CW);
        canvas.clipPath(path);
    }

    /** Before the content shows, only the frame's background is drawn. */
    public final void drawFrame(Canvas canvas, View child) {
        if (owner.getBackground() != null) {
            owner.getBackground().draw(canvas);
        }
    }
}
