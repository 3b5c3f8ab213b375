/*
 * Shows the swipe hint centered over a dimmed background. Attaching the view to a window starts a
 * one-second animator whose listener is given the panel. A tap or hideView cancels that animator,
 * hides the view and runs the optional callback. updateTheme sets the same translucent black every
 * time it is called.
 */
package com.uc.videoflow.business.guide;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A first-use hint laid over a view: the swipe panel, started when shown and removed once
 * dismissed by a tap or hideView.
 */
public class GuideView extends FrameLayout implements View.OnClickListener {
    public final int anchorId;
    public final SwipeHint.GuidePanel panel;
    private ValueAnimator animator;

    public GuideView(Context context, int anchorId) {
        super(context);
        this.anchorId = anchorId;
        panel = new SwipeHint.GuidePanel(context);
        // 120 dp converted to pixels, so at density 2 the panel is 240 by 240.
        int size = (int) (120 * context.getResources().getDisplayMetrics().density);
        addView(panel, new LayoutParams(size, size, Gravity.CENTER));
        setOnClickListener(this);
        updateTheme();
    }

    public View getView() {
        return this;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Created only once, so detaching and attaching again does not start a second animator.
        if (animator == null) {
            animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(1000L);
            animator.addListener(new GuideAnimStarter(panel));
            animator.start();
        }
    }

    public void onThemeChange() {
        updateTheme();
    }

    public void updateTheme() {
        setBackgroundColor(Color.argb(96, 0, 0, 0));
    }

    /** Hides the hint; done runs afterwards when given. */
    public void hideView(Runnable done) {
        if (animator != null) {
            animator.cancel();
        }
        // GONE hides the view and frees its space, but the view stays in its parent.
        setVisibility(GONE);
        if (done != null) {
            done.run();
        }
    }

    @Override
    public void onClick(View v) {
        hideView(null);
    }
}
