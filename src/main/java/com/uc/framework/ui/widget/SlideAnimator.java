package com.uc.framework.ui.widget;

import android.animation.ValueAnimator;

/**
 * Over-scroll by sliding: while dragged past the end the pager follows the finger by half the
 * distance (at most a third of the page width), and slides back when released.
 */
public class SlideAnimator extends TabAnimator {
    private ValueAnimator animator;

    @Override
    public boolean isRunning() {
        return this.animator != null && this.animator.isRunning();
    }

    @Override
    public void onOverscroll(TabPager pager, int width, int distance) {
        cancel();
        float offset = -distance / 2f;
        float max = width / 3f;
        if (offset > max) {
            offset = max;
        } else if (offset < -max) {
            offset = -max;
        }
        pager.setTranslationX(offset);
    }

    @Override
    public void animate(final TabPager pager) {
        cancel();
        this.animator = ValueAnimator.ofFloat(pager.getTranslationX(), 0f);
        this.animator.setDuration(200);
        this.animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                pager.setTranslationX((Float) a.getAnimatedValue());
            }
        });
        this.animator.start();
    }

    @Override
    public void cancel() {
        if (this.animator != null) {
            this.animator.cancel();
            this.animator = null;
        }
    }
}
