/*
 * Animator listener that removes the card with the given id from its owner once the dismiss
 * animation started by CardAction.animateOut ends.
 */
package com.uc.videoflow.channel.action.dislike;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class AnimEndListener extends AnimatorListenerAdapter {
    final CardAction owner;
    final String text;

    AnimEndListener(CardAction owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        owner.removeItem(this.text);
    }
}
