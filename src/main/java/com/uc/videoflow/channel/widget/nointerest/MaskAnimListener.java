/*
 * Sets the mask fraction of a NoInterestAnimView to exactly 0 at start and exactly 1 at end, so
 * the exact-equality branches in dispatchDraw are reached.
 */
package com.uc.videoflow.channel.widget.nointerest;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class MaskAnimListener extends AnimatorListenerAdapter {
    final NoInterestAnimView view;

    MaskAnimListener(NoInterestAnimView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.fraction = 1f;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        view.fraction = 0f;
    }
}
