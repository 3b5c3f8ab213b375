/*
 * Listener attached to ScrollAnimator that calls the strip's onScrollFinished whenever the
 * animation ends. That includes the cancel in centerSelected, since Android follows a cancel with
 * onAnimationEnd.
 */
package com.uc.videoflow.channel.widget.channel.tabs;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class ScrollEndListener extends AnimatorListenerAdapter {
    final ChannelStrip.ScrollAnimator scrollAnimator;
    final ChannelStrip strip;

    ScrollEndListener(ChannelStrip.ScrollAnimator scrollAnimator, ChannelStrip channelStrip) {
        this.scrollAnimator = scrollAnimator;
        this.strip = channelStrip;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        this.strip.onScrollFinished();
    }
}
