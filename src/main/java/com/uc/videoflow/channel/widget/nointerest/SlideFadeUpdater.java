/*
 * Drives the exit animation of NoInterestAnimView. On each frame it moves the title, item list and
 * confirm button up together, fades them and shrinks the mask fraction from 1 toward 0.
 */
package com.uc.videoflow.channel.widget.nointerest;

import android.animation.ValueAnimator;

final class SlideFadeUpdater implements ValueAnimator.AnimatorUpdateListener {
    final NoInterestAnimView view;
    final float distance;

    SlideFadeUpdater(NoInterestAnimView view, float distance) {
        this.view = view;
        this.distance = distance;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        final float fraction = animation.getAnimatedFraction();
        // Example: distance 50 px at fraction 0.4 gives translation -20, child alpha 0.6 and mask
        // fraction 0.6.
        final float translate = -distance * fraction;
        view.titleView.setAlpha(1 - fraction);
        view.titleView.setTranslationY(translate);
        view.itemsContainer.setAlpha(1 - fraction);
        view.itemsContainer.setTranslationY(translate);
        view.deleteButton.setAlpha(1 - fraction);
        view.deleteButton.setTranslationY(translate);
        view.fraction = 1 - fraction;
        view.invalidate();
    }
}
