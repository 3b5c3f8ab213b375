/*
 * Finishes a check-box animation by snapping the box's fraction to the end value, 1 when checking
 * and 0 when unchecking, then redrawing. The end and cancel handlers do the same thing, so a check
 * animation cut short by a newer one still leaves a settled fraction.
 */
package com.uc.videoflow.base.section;

import android.animation.Animator;

final class CheckAnimatorListener implements Animator.AnimatorListener {

    final CheckBoxView owner;
    final boolean toChecked;

    CheckAnimatorListener(CheckBoxView checkBoxView, boolean toChecked) {
        owner = checkBoxView;
        this.toChecked = toChecked;
    }

    @Override
    public final void onAnimationStart(Animator animator) {

    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        owner.animFraction = toChecked ? 1 : 0;
        owner.invalidate();
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        owner.animFraction = toChecked ? 1 : 0;
        owner.invalidate();
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {

    }
}
