/*
 * Commits a tag's new state only once its colour animation ends. It sets the icon to select or
 * add, writes tag.selected to match and then sends event 382 through the tag's listener, which
 * InterestCardView forwards to InterestAdapter's listener. Until then tag.selected keeps its old
 * value.
 */
package com.uc.videoflow.business.newuserguide.interest;

import android.animation.Animator;

import com.uc.base.util.temp.ThemeUtil;

final class TagAnimEndListener extends android.animation.AnimatorListenerAdapter {

    final InterestTagView tagView;
    final boolean selected;

    TagAnimEndListener(InterestTagView interesttagview, boolean flag) {

        tagView = interesttagview;
        selected = flag;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {

        if (selected) {
            tagView.addIcon.setImageDrawable(ThemeUtil.getDrawable("interest_select_select.png"));
            tagView.tag.selected = true;
        } else {
            tagView.addIcon.setImageDrawable(ThemeUtil.getDrawable("interest_select_add.png"));
            tagView.tag.selected = false;
        }
        tagView.listener.handleEvent(382, null, null);

    }
}
