/*
 * Attached to every scrim animation, both show and dismiss. At start it requests a layout and
 * hides the panel's children; at end it sets the scrim to black at alpha 50.
 */
package com.uc.videoflow.channel.widget.nointerest;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Color;

final class ScrimAnimListener extends AnimatorListenerAdapter {
    final NoInterestContainer container;

    ScrimAnimListener(NoInterestContainer container) {
        this.container = container;
    }

    @Override
    public void onAnimationEnd(final Animator animation) {
        container.scrim.setColor(Color.argb(50, 0, 0, 0));
    }

    @Override
    public void onAnimationStart(final Animator animator) {
        container.requestLayout();
        container.noInterestView.resetItemAlpha();
    }
}
