/*
 * Maps each eased animation step onto the check box's fraction and redraws the box.
 */
package com.uc.videoflow.base.section;

import android.animation.ValueAnimator;

final class CheckUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final CheckBoxView owner;
    final boolean toChecked;

    CheckUpdateListener(CheckBoxView checkBoxView, boolean toChecked) {
        owner = checkBoxView;
        this.toChecked = toChecked;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Checking runs from 0 to 1 and unchecking from 1 to 0; an eased fraction of 0.25 gives
        // 0.25 or 0.75.
        owner.animFraction = toChecked ? valueAnimator.getAnimatedFraction() :
                1 - valueAnimator.getAnimatedFraction();
        owner.invalidate();
    }
}
