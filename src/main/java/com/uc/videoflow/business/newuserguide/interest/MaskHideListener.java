/*
 * Sets the card's dark mask GONE after its fade-out ends, so the fully transparent mask is no
 * longer laid out or drawn.
 */
package com.uc.videoflow.business.newuserguide.interest;

import android.animation.Animator;
import android.view.View;

final class MaskHideListener extends android.animation.AnimatorListenerAdapter {

    final InterestCardView card;

    MaskHideListener(InterestCardView interestCardView) {

        card = interestCardView;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {

        card.maskView.setVisibility(View.GONE);

    }
}
