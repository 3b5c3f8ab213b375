/*
 * Raises the view's isAnimating flag for the span of an animation and lowers it at the end.
 */
package com.uc.videoflow.channel.widget.channeledit.dragview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Keeps the grid disabled while a shift animation runs.
 */
final class AnimationEndListener extends AnimatorListenerAdapter {
    final SelectionsManageView view;

    AnimationEndListener(SelectionsManageView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        view.isAnimating = true;
        // Called after the flag changes so the view reads the new value.
        view.updateEnabledState();
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        view.isAnimating = false;
        view.updateEnabledState();
    }
}
