/*
 * Finishes a fade started by SettingsPanel.fadeOut: when the animator ends, the target is set
 * GONE, which takes it out of layout and makes later fadeOut calls skip it; the other callbacks do
 * nothing.
 */
package com.uc.videoflow.business.mine;

import android.animation.Animator;
import android.view.View;

final class FadeOutListener implements Animator.AnimatorListener {
    final SettingsPanel settings;
    final View target;
    FadeOutListener(SettingsPanel settings, View target) {
        this.settings = settings;
        this.target = target;
    }

    @Override
    public final void onAnimationStart(Animator animation) {

    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        target.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationCancel(Animator animation) {

    }

    @Override
    public final void onAnimationRepeat(Animator animation) {

    }
}
