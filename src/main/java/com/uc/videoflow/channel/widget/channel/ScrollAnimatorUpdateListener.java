/*
 * Applies each integer produced by CollapsibleLinearLayout's snap animator as its scroll offset,
 * so the scroll listener hears every intermediate step.
 */
package com.uc.videoflow.channel.widget.channel;

import android.animation.ValueAnimator;

final class ScrollAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final CollapsibleLinearLayout container;

    ScrollAnimatorUpdateListener(CollapsibleLinearLayout container) {
        this.container = container;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        this.container.setScrollOffset((Integer) animator.getAnimatedValue());
    }
}
