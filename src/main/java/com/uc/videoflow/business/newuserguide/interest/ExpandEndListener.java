/*
 * Finishes a card's expand when the arc animation ends. It shows the select icon, clears
 * item.checked and sends event 382 through the card's listener, while the arc and mask stay
 * visible.
 */
package com.uc.videoflow.business.newuserguide.interest;

import android.animation.Animator;

import com.uc.base.util.temp.ThemeUtil;

final class ExpandEndListener extends android.animation.AnimatorListenerAdapter {

    final InterestCardView card;

    ExpandEndListener(InterestCardView interestCardView) {

        card = interestCardView;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {

        card.toggleIcon.setImageDrawable(ThemeUtil.getDrawable("interest_select_select.png"));
        card.item.checked = false;
        card.listener.handleEvent(382, null, null);

    }
}
