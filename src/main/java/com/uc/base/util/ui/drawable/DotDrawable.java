/*
 * Draws an anti-aliased stroked circle of fixed radius at the exact centre of its bounds. The
 * stroke straddles the radius, half inside and half outside. Colour, alpha and filter changes all
 * go to the one Paint and call invalidateSelf so the host redraws.
 */
package com.uc.base.util.ui.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/** A ring of the given radius and stroke width, centred in its bounds. */
public final class DotDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int radius;

    public DotDrawable(int radius, int strokeWidth) {
        this.radius = radius;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        // The bounds only place the ring, and its size comes from radius: radius 10 with stroke 4
        // covers 8 to 12 pixels from the centre.
        canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), radius, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // TRANSLUCENT because only the ring is painted and the rest of the bounds shows through.
        return PixelFormat.TRANSLUCENT;
    }
}
