/*
 * Cross-fades on each frame. incomingImage takes the animated value as its alpha and outgoingImage
 * takes the complement, so a value of 0.3 gives 0.3 and 0.7.
 */
package com.uc.videoflow.main;

import android.animation.ValueAnimator;

final class FadeUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final CrossFadeImageView owner;

    FadeUpdateListener(CrossFadeImageView crossFadeImageView) {
        owner = crossFadeImageView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        owner.incomingImage.setAlpha(floatValue);
        owner.outgoingImage.setAlpha(1.0f - floatValue);
    }
}
