/*
 * Copies each frame's animated fraction into NoInterestAnimView.fraction and invalidates the view,
 * so dispatchDraw draws the mask at that frame's size.
 */
package com.uc.videoflow.channel.widget.nointerest;

import android.animation.ValueAnimator;

final class MaskProgressUpdater implements ValueAnimator.AnimatorUpdateListener {
    final NoInterestAnimView view;

    MaskProgressUpdater(NoInterestAnimView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        view.fraction = animation.getAnimatedFraction();
        view.invalidate();
    }
}
