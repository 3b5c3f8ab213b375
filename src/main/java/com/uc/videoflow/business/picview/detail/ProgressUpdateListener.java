/*
 * Moves the save ring on each animator frame: it copies the animated fraction, from 0 to 1, into
 * the controller's ring view and invalidates it so onDraw redraws the arc.
 */
package com.uc.videoflow.business.picview.detail;

import android.animation.ValueAnimator;

public final class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final SaveProgressController owner;

    public ProgressUpdateListener(SaveProgressController controller) {
        owner = controller;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        SaveProgressController.ProgressRingView progressRingView = owner.progressView;
        progressRingView.progress = valueAnimator.getAnimatedFraction();
        progressRingView.invalidate();
    }


}
