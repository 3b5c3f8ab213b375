/*
 * Hosts a full-size ImageView and routes all child drawing through a ClipHelper. The helper
 * receives the measured size and, during playAnimation, a growing radius on each frame. drawChild
 * asks the helper whether to draw the children normally, let it draw the frame itself, or clip the
 * canvas first.
 */
package com.uc.videoflow.channel.widget.videocard;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.uc.videoflow.webcontent.webwindow.ClipHelper;

public final class RevealFrameLayout extends FrameLayout {
    ClipHelper clipHelper = new ClipHelper(this);
    ImageView icon = new ImageView(getContext());

    public RevealFrameLayout(Context context) {
        super(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        addView(icon, params);
    }

    /** Reveals the icon in a circle growing from the centre over 300 ms. */
    public final void playAnimation() {
        // Half the diagonal reaches the corners from the centre; a 300 × 400 view gives 250.
        float fullRadius = (float) Math.hypot(getWidth(), getHeight()) / 2;
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, fullRadius);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                clipHelper.setRadius((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                clipHelper.setRadius(-1);
            }
        });
        animator.start();
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The helper is given the size after every measure, so it always holds the latest measured
        // bounds.
        clipHelper.onMeasure(getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    protected final boolean drawChild(Canvas canvas, View view, long drawingTime) {
        boolean drawn = false;
        if (!clipHelper.active) {
            drawn = super.drawChild(canvas, view, drawingTime);
        } else
        if (!clipHelper.showContent) {
            clipHelper.drawFrame(canvas, view);
        } else {
            clipHelper.clipCanvas(canvas);
            drawn = super.drawChild(canvas, view, drawingTime);
        }
        return drawn;
    }
}
