/*
 * Fades the transition's target view by animating its alpha over 400 ms and calls
 * onAnimationFinished through a FadeListener when the animator ends. It animates from 1 to 0, or
 * from 0 to 1 when reverse is set.
 */
package com.uc.framework.ui.fade;

import android.animation.ObjectAnimator;

import com.uc.framework.ViewTransition;

public final class FadeTransition extends ViewTransition {
    // When set, the view fades in instead of fading out.
    private boolean reverse = false;

    @Override // com.uc.framework.ViewTransition
    public final void startAnimation() {
        ObjectAnimator animator;
        if (this.reverse) {
            animator = ObjectAnimator.ofFloat(this.targetView, "alpha", 0.0f, 1.0f);
        } else {
            animator = ObjectAnimator.ofFloat(this.targetView, "alpha", 1.0f, 0.0f);
        }
        animator.setDuration(400L);
        animator.addListener(new FadeListener(this));
        animator.start();
    }

    @Override // com.uc.framework.ViewTransition
    public final boolean canAnimate() {
        // True only when both the target view and the host view are non-null.
        return (this.targetView == null || this.hostView == null) ? false : true;
    }
}
