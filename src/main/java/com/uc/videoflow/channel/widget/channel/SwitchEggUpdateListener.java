/*
 * Copies each animated value into the egg view's circleY and invalidates it, so the circle follows
 * the animator frame by frame.
 */
package com.uc.videoflow.channel.widget.channel;

import android.animation.ValueAnimator;

final class SwitchEggUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final DayNightSwitchEggView eggView;

    SwitchEggUpdateListener(DayNightSwitchEggView eggView) {
        this.eggView = eggView;
    }
    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        eggView.circleY = (Integer) animation.getAnimatedValue();
        eggView.invalidate();
    }
}
