/*
 * Drives the second tick stroke: copies each animated value (0 to 1) into line2Progress. This
 * value starts rising only after the first stroke is complete, because the set plays its steps in
 * order.
 */
package com.uc.videoflow.business.settings;

import android.animation.ValueAnimator;

final class CleanCacheLine2Listener implements ValueAnimator.AnimatorUpdateListener {

    final CleanCacheItem cleanItem;

    CleanCacheLine2Listener(CleanCacheItem cleanItem) {
        this.cleanItem = cleanItem;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        CleanCacheItem.CleanCacheCircleView cleanCacheCircleView = this.cleanItem.cleanView;
        float floatValue = ((Float) animation.getAnimatedValue()).floatValue();
        if (cleanCacheCircleView.line2Progress != floatValue) {
            cleanCacheCircleView.line2Progress = floatValue;
            cleanCacheCircleView.invalidate();
        }
    }
}
