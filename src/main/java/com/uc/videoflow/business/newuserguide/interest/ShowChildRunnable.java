/*
 * Runs after a staggered delay to make one tag visible and start its slide-in animator in the same
 * step, so a tag never shows at rest before it slides.
 */
package com.uc.videoflow.business.newuserguide.interest;

import android.animation.ObjectAnimator;
import android.view.View;

final class ShowChildRunnable implements Runnable {

    final InterestCardView card;
    final View child;
    final ObjectAnimator animator;

    ShowChildRunnable(InterestCardView interestCardView, View child, ObjectAnimator animator) {

        card = interestCardView;
        this.child = child;
        this.animator = animator;
    }

    @Override
    public final void run() {

        child.setVisibility(View.VISIBLE);
        animator.start();

    }
}
