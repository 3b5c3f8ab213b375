/*
 * Turns each value of a float animation into the alpha of the host's hint view. Values from 0 to 1
 * ease in, values up to 3 hold full opacity, and values from 3 on ease out. Each frame also
 * redraws the owner.
 */
package com.uc.videoflow.channel.widget.videocard;

import android.animation.ValueAnimator;

import com.uc.framework.ui.fade.easing.EaseInOutQuart;

final class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final TeachHintController host;

    AlphaUpdateListener(TeachHintController controller) {
        host = controller;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        float progress = ((Float) animator.getAnimatedValue()).floatValue();
        float alpha;
        if (progress <= 1.0F) {
            alpha = EaseInOutQuart.ease(progress);
        } else if (progress >= 3F) {
            // The min caps the eased input at 1, so any value past 4 gives the same alpha as 4.
            alpha = 1.0F - EaseInOutQuart.ease(Math.min(progress - 3F, 1.0F));
        } else {
            alpha = 1.0F;
        }
        if (host.hintView != null && host.owner != null) {
            host.hintView.setAlpha(alpha);
            host.owner.invalidate();
        }
    }
}
