/*
 * When a CollapsibleLinearLayout snap animation ends, sets the offset to the target it was built
 * with. Because the listeners are stripped before cancel, an interrupted snap never reaches this.
 */
package com.uc.videoflow.channel.widget.channel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class ScrollAnimatorEndListener extends AnimatorListenerAdapter {
    final CollapsibleLinearLayout container;
    final int targetOffset;

    ScrollAnimatorEndListener(CollapsibleLinearLayout container, int targetOffset) {
        this.container = container;
        this.targetOffset = targetOffset;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        this.container.setScrollOffset(this.targetOffset);
    }
}
