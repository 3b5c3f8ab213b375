package com.uc.videoflow.channel.widget.nointerest;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Redraws the target once the underline animation has ended, so the line is shown at its final
 * length.
 */
final class UnderlineAnimListener extends AnimatorListenerAdapter {
    final UnderlineDecorator underlineHelper;
    final View target;

    UnderlineAnimListener(UnderlineDecorator underlineHelper, View target) {
        this.underlineHelper = underlineHelper;
        this.target = target;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        target.invalidate();
    }
}
