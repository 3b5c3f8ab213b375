/*
 * Moves the row's text, thumbnail and divider right, and the check box in from the left, on each
 * animation step.
 */
package com.uc.videoflow.base.section;

import android.animation.ValueAnimator;

final class SlideUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final CheckableItemView owner;
    final boolean slideIn;

    SlideUpdateListener(CheckableItemView itemView, boolean slideIn) {
        owner = itemView;
        this.slideIn = slideIn;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        float fraction;
        if (slideIn) {
            fraction = valueAnimator.getAnimatedFraction();
        } else {
            fraction = 1 - valueAnimator.getAnimatedFraction();
        }
        // With slideDistance 43dp and fraction 0.5 the content sits at 21.5dp and the box at
        // -21.5dp; at fraction 1 they reach 43dp and 0.
        float translation = fraction * CheckableItemView.slideDistance;
        owner.textContainer.setTranslationX(translation);
        owner.imageContainer.setTranslationX(translation);
        owner.divider.setTranslationX(translation);
        owner.checkBox.setTranslationX(-(1 - fraction) * CheckableItemView.slideDistance);
    }
}
