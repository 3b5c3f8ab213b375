/*
 * Writes the underline progress on each frame, as 1 minus the fraction when reverse is set, and
 * invalidates the target so its next draw shows the line at that length.
 */
package com.uc.videoflow.channel.widget.nointerest;

import android.animation.ValueAnimator;
import android.view.View;

final class UnderlineUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final UnderlineDecorator underlineHelper;
    final boolean reverse;
    final View target;

    UnderlineUpdateListener(UnderlineDecorator underlineHelper1, boolean reverse, View target) {
        this.underlineHelper = underlineHelper1;
        this.reverse = reverse;
        this.target = target;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Example: with reverse set, fraction 0.25 gives progress 0.75.
        underlineHelper.progress = reverse ? (1 - animation.getAnimatedFraction()) : (animation.getAnimatedFraction());
        target.invalidate();
    }
}
