package com.uc.videoflow.channel.widget.videocard;

import android.animation.ValueAnimator;

/**
 * The hint animation runs from 0 to 4: the hint fades in during the first unit, stays during the
 * next two and fades out during the last.
 */
final class TeachHintUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final TeachHintController controller;

    TeachHintUpdateListener(TeachHintController controller) {
        this.controller = controller;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        if (controller.hintView == null) {
            return;
        }
        float value = (Float) animation.getAnimatedValue();
        float alpha;
        if (value < 1.0f) {
            alpha = value;
        } else if (value > 3.0f) {
            alpha = 4.0f - value;
        } else {
            alpha = 1.0f;
        }
        controller.hintView.setAlpha(alpha);
    }
}
