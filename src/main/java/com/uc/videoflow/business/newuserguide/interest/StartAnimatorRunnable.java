/*
 * Starts a prepared animator when posted with a delay, letting CardClickListener stagger the tag
 * slide-outs; the view stays visible until its own end listener hides it.
 */
package com.uc.videoflow.business.newuserguide.interest;

import android.animation.ObjectAnimator;

final class StartAnimatorRunnable implements Runnable {

    final InterestCardView card;
    final ObjectAnimator animator;

    StartAnimatorRunnable(InterestCardView interestCardView, ObjectAnimator animator1) {

        card = interestCardView;
        animator = animator1;
    }

    @Override
    public final void run() {
        animator.start();

    }
}
