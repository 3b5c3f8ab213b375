/*
 * Prepares a fade when it starts: incomingImage is made visible and both images are set fully
 * transparent. The first update frame then gives them their real alphas.
 */
package com.uc.videoflow.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class FadeStartListener extends AnimatorListenerAdapter {
    final CrossFadeImageView owner;

    FadeStartListener(CrossFadeImageView crossFadeImageView) {
        owner = crossFadeImageView;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        owner.incomingImage.setVisibility(View.VISIBLE);
        owner.incomingImage.setAlpha(0.0f);
        owner.outgoingImage.setAlpha(0.0f);
    }
}
