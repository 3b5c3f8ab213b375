/*
 * Forwards the end of an animator, which Android also reports after a cancel, to the
 * FadeTransition that started it by calling onAnimationFinished.
 */
package com.uc.framework.ui.fade;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class FadeListener extends AnimatorListenerAdapter {
    final FadeTransition transition;

    FadeListener(FadeTransition fadeTransition) {
        this.transition = fadeTransition;
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        this.transition.onAnimationFinished();
    }
}
