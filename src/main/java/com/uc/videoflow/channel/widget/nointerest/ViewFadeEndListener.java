/*
 * Fixes a child at full opacity with no vertical offset when its slide-in ends, so it rests
 * exactly in place whatever fraction the last frame had.
 */
package com.uc.videoflow.channel.widget.nointerest;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class ViewFadeEndListener extends AnimatorListenerAdapter {
    final NoInterestAnimView view;
    final View target;

    ViewFadeEndListener(NoInterestAnimView view, View target) {
        this.view = view;
        this.target = target;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        target.setAlpha(1);
        target.setTranslationY(0);
    }
}
