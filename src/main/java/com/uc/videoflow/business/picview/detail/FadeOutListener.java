package com.uc.videoflow.business.picview.detail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * When the save backdrop has faded out, the ring and backdrop are taken away.
 */
public final class FadeOutListener extends AnimatorListenerAdapter {
    final SaveProgressController controller;

    public FadeOutListener(SaveProgressController controller) {
        this.controller = controller;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        controller.cancel();
    }
}
