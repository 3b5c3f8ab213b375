/*
 * Draws a switch whose track is twice as wide as it is tall. The checked flag picks the track
 * color and whether the thumb sits at the right or left end. Theme colors are cached in fields by
 * the constructor and reloadColors, while setChecked and setSwitchHeight trigger a redraw or a new
 * layout.
 */
package com.uc.videoflow.channel.widget.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.uc.framework.resources.ThemeManager;

/**
 * On/off switch drawn as a rounded track with a round thumb. The owner toggles it in its click
 * listener with setChecked(!isChecked()).
 */
public final class ToggleSwitch extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private boolean checked;
    private int switchHeight;
    private int onColor;
    private int offColor;
    private int thumbColor;

    public ToggleSwitch(Context context) {
        super(context);
        reloadColors();
    }

    /**
     * Redraws only when the state actually changes.
     */
    public final void setChecked(boolean checked) {
        if (this.checked != checked) {
            this.checked = checked;
            invalidate();
        }
    }

    public final boolean isChecked() {
        return checked;
    }

    public final void setSwitchHeight(int height) {
        this.switchHeight = height;
        requestLayout();
    }

    /**
     * Colors stay cached until this runs again, so a theme change needs another call.
     */
    public final void reloadColors() {
        onColor = ThemeManager.getInstance().theme.getColor("default_yellow");
        offColor = ThemeManager.getInstance().theme.getColor("default_light_grey");
        thumbColor = ThemeManager.getInstance().theme.getColor("default_white");
        invalidate();
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With switchHeight 20 and no padding the wanted size is 40 by 20, and resolveSize lets an
        // exact or smaller parent spec override it.
        int h = switchHeight + getPaddingTop() + getPaddingBottom();
        int w = switchHeight * 2 + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int height = getHeight() - top - getPaddingBottom();
        int width = getWidth() - left - getPaddingRight();
        // Padding larger than the view leaves nothing to draw.
        if (height <= 0 || width <= 0) {
            return;
        }
        float radius = height / 2.0f;
        track.set(left, top, left + width, top + height);
        paint.setColor(checked ? onColor : offColor);
        canvas.drawRoundRect(track, radius, radius, paint);
        // For a 40 by 20 track the radius is 10, so the thumb center is at x 30 when checked and x
        // 10 when not.
        float cx = checked ? left + width - radius : left + radius;
        paint.setColor(thumbColor);
        // Shrinking the thumb by 2 leaves a ring of track color around it.
        canvas.drawCircle(cx, top + radius, radius - 2, paint);
    }
}
