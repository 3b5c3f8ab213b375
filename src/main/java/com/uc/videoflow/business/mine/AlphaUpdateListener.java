/*
 * Copies each float the animator produces onto the target view's alpha, frame by frame;
 * SettingsPanel.fadeOut attaches it with values running from 1 to 0.
 */
package com.uc.videoflow.business.mine;

import android.animation.ValueAnimator;
import android.view.View;

final class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final SettingsPanel settings;
    final View target;
    AlphaUpdateListener(SettingsPanel settings, View target) {
        this.settings = settings;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        target.setAlpha((Float) animation.getAnimatedValue());
    }
}
