/*
 * Drives the first tick stroke: copies each animated value (0 to 1) into the circle view's
 * line1Progress and redraws only when the value changed.
 */
package com.uc.videoflow.business.settings;

import android.animation.ValueAnimator;

final class CleanCacheLine1Listener implements ValueAnimator.AnimatorUpdateListener {

    final CleanCacheItem cleanItem;

    CleanCacheLine1Listener(CleanCacheItem cleanItem) {
        this.cleanItem = cleanItem;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        CleanCacheItem.CleanCacheCircleView cleanCacheCircleView = this.cleanItem.cleanView;
        float floatValue = ((Float) animation.getAnimatedValue()).floatValue();
        // Skipping equal values avoids redraws on frames where the value did not move.
        if (cleanCacheCircleView.line1Progress != floatValue) {
            cleanCacheCircleView.line1Progress = floatValue;
            cleanCacheCircleView.invalidate();
        }
    }
}
