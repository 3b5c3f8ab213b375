/*
 * On each frame, sets the scrim's black alpha from the animation progress and invalidates the
 * container.
 */
package com.uc.videoflow.channel.widget.nointerest;

import android.animation.ValueAnimator;
import android.graphics.Color;

final class ScrimUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final NoInterestContainer container;
    final boolean dismiss;

    ScrimUpdateListener(NoInterestContainer container, boolean dismiss) {
        this.container = container;
        this.dismiss = dismiss;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        final float fraction = animation.getAnimatedFraction();
        // Alpha rises from 0 to 50 on show and falls from 50 to 0 on dismiss; fraction 0.5 gives
        // 25 either way. The cast truncates, so show reaches 50 only at fraction 1.
        final int alpha = (int) ((dismiss ? 1 - fraction : fraction) * 50);
        container.scrim.setColor(Color.argb(alpha, 0, 0, 0));
        container.invalidate();
    }
}
