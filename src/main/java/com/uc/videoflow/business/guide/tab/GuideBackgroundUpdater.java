/*
 * Listener for an animator that sets the guide's black background alpha on each frame.
 */
package com.uc.videoflow.business.guide.tab;

import android.animation.ValueAnimator;
import android.graphics.Color;

/** Dims the guide's background as the animated alpha grows. */
public final class GuideBackgroundUpdater implements ValueAnimator.AnimatorUpdateListener {
    final GuideView guide;

    public GuideBackgroundUpdater(GuideView guide) {
        this.guide = guide;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast needs an int animator (ValueAnimator.ofInt). Color.argb expects an alpha from 0
        // to 255.
        int alpha = (Integer) animation.getAnimatedValue();
        guide.setBackgroundColor(Color.argb(alpha, 0, 0, 0));
    }
}
