package com.uc.videoflow.business.picview.detail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * When the save ring is full, the window is told to save the picture that was long-pressed.
 */
public final class RippleEndListener extends AnimatorListenerAdapter {
    final SaveProgressController controller;
    final View bitmapView;

    public RippleEndListener(SaveProgressController controller, View bitmapView) {
        this.controller = controller;
        this.bitmapView = bitmapView;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        if (controller.listener != null) {
            controller.listener.onFinish();
        }
    }
}
