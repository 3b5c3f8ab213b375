/*
 * Finishes a card's collapse once the arc animation ends. It hides the arc, shows the add icon,
 * sets item.checked back to true and tells the card's listener with event 382, so the flag only
 * changes after the animation completes.
 */
package com.uc.videoflow.business.newuserguide.interest;

import android.animation.Animator;
import android.view.View;

import com.uc.base.util.temp.ThemeUtil;

final class CollapseEndListener extends android.animation.AnimatorListenerAdapter {

    final InterestCardView card;

    CollapseEndListener(InterestCardView interestCardView) {

        card = interestCardView;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {

        card.arcIcon.setVisibility(View.GONE);
        card.toggleIcon.setImageDrawable(ThemeUtil.getDrawable("interest_select_add.png"));
        card.item.checked = true;
        card.listener.handleEvent(382, null, null);

    }
}
