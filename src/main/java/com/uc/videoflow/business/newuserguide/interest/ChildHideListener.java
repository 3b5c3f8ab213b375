/*
 * Sets one tag view GONE when its slide-out animation ends, so hidden tags take no space in the
 * card's column.
 */
package com.uc.videoflow.business.newuserguide.interest;

import android.animation.Animator;
import android.view.View;

final class ChildHideListener extends android.animation.AnimatorListenerAdapter {

    final InterestCardView card;
    final View child;

    ChildHideListener(InterestCardView interestCardView, View view) {

        card = interestCardView;
        child = view;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        child.setVisibility(View.GONE);

    }
}
