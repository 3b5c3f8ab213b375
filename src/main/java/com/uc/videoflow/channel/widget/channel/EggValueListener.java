/*
 * Moves the egg view's circle on each frame using an integer animator's value, then redraws the
 * view.
 */
package com.uc.videoflow.channel.widget.channel;

import android.animation.ValueAnimator;

final class EggValueListener implements ValueAnimator.AnimatorUpdateListener {
    final DayNightSwitchEggView owner;

    EggValueListener(DayNightSwitchEggView eggView) {
        this.owner = eggView;
    }

    public final void onAnimationUpdate(ValueAnimator animation) {
        owner.circleY = (Integer) animation.getAnimatedValue();
        // When circleY equals bigCircleRadius, circleS is not recomputed and keeps its last value.
        if (owner.bigCircleRadius - owner.circleY != 0) {
            owner.circleS = (int) (owner.touchX + 1.0f
                    * (owner.circleY + owner.bigCircleRadius)
                    * (owner.downY - owner.touchX) / (owner.downX + owner.bigCircleRadius));
        }
        owner.invalidate();
    }
}
