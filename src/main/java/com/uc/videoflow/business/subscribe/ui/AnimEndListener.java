package com.uc.videoflow.business.subscribe.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Makes the empty hint visible when its fade-in starts and keeps it fully shown when it ends.
 */
public final class AnimEndListener extends AnimatorListenerAdapter {

    final EmptyHintView owner;

    public AnimEndListener(EmptyHintView view) {
        this.owner = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        owner.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.setAlpha(1.0F);
    }
}
