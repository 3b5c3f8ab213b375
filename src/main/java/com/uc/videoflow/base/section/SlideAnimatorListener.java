/*
 * Wraps a caller's listener for a row's slide animation and passes every callback on after
 * adjusting the check box's visibility. The box is shown whenever a slide starts. It is hidden
 * only when a slide-out ends.
 */
package com.uc.videoflow.base.section;

import android.animation.Animator;
import android.view.View;

final class SlideAnimatorListener implements Animator.AnimatorListener {

    final CheckableItemView owner;
    final Animator.AnimatorListener userListener;
    final boolean slideIn;

    SlideAnimatorListener(CheckableItemView itemView, Animator.AnimatorListener listener, boolean slideIn) {
        owner = itemView;
        userListener = listener;
        this.slideIn = slideIn;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        owner.checkBox.setVisibility(View.VISIBLE);
        if (userListener != null)
            userListener.onAnimationStart(animator);
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // A slide-in leaves the box visible; since ValueAnimator's cancel also runs
        // onAnimationEnd, a canceled slide-out hides the box as well.
        if (!slideIn)
            owner.checkBox.setVisibility(View.GONE);
        if (userListener != null)
            userListener.onAnimationEnd(animator);
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        if (userListener != null)
            userListener.onAnimationCancel(animator);
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
        if (userListener != null)
            userListener.onAnimationRepeat(animator);
    }
}
