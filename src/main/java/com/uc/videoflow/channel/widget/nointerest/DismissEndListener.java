/*
 * Connects the end of the exit animation set to the container's DismissCallback and passes on the
 * flag that dismissWithResult was given.
 */
package com.uc.videoflow.channel.widget.nointerest;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class DismissEndListener extends AnimatorListenerAdapter {
    final NoInterestContainer container;
    final boolean removeSelf;

    DismissEndListener(NoInterestContainer container, boolean removeSelf) {
        this.container = container;
        this.removeSelf = removeSelf;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The callback is read from the container when the animation ends, not when this listener
        // is built.
        container.dismissCallback.onDismissed(removeSelf);
    }
}
