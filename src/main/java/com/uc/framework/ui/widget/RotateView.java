/*
 * Draws the theme drawable named by mIconName stretched to the view's bounds. startRotate spins
 * the whole view with a one-second linear rotation that repeats without end, until stopRotate
 * cancels it.
 */
package com.uc.framework.ui.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

import com.uc.framework.resources.ThemeManager;

/** A spinning theme image (a loading mark); the image is named by {@link #mIconName}. */
public class RotateView extends android.view.View {
    public String mIconName = "loading.png";
    private ObjectAnimator animator;

    public RotateView(Context context) {
        this(context, (byte) 0);
    }

    public RotateView(Context context, byte style) {
        super(context);
    }

    public void startRotate() {
        // Cancelling first stops a repeated start from leaving two animators driving the same
        // rotation property.
        stopRotate();
        this.animator = ObjectAnimator.ofFloat(this, "rotation", 0f, 360f);
        this.animator.setDuration(1000);
        this.animator.setRepeatCount(ValueAnimator.INFINITE);
        this.animator.setInterpolator(new LinearInterpolator());
        this.animator.start();
    }

    public void stopRotate() {
        if (this.animator != null) {
            this.animator.cancel();
            this.animator = null;
        }
        // The reset returns the image upright even when it was cancelled mid-turn.
        setRotation(0f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The drawable is looked up in the current theme on every draw, so a theme change shows at
        // the next redraw.
        Drawable d = ThemeManager.getInstance().theme.getDrawable(this.mIconName);
        d.setBounds(0, 0, getWidth(), getHeight());
        d.draw(canvas);
    }
}
