package com.uc.videoflow.channel.widget.videocard;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Shows the hint when its animation starts; when it ends the hint is hidden, marked as shown and
 * another card may show a hint again.
 */
final class TeachHintAnimatorListener extends AnimatorListenerAdapter {
    final TeachHintController controller;

    TeachHintAnimatorListener(TeachHintController controller) {
        this.controller = controller;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        controller.shownTime = System.currentTimeMillis();
        if (controller.hintView != null) {
            controller.hintView.setAlpha(0.0f);
            controller.hintView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        controller.shown = true;
        TeachHintController.sAlive = false;
        if (controller.hintView != null) {
            controller.hintView.setVisibility(View.GONE);
        }
    }
}
