/*
 * Drives the wedge step: each animated integer from 0 to 360 becomes the circle view's sweepAngle.
 * The view redraws only when the angle changed, and the step ends as a full disk.
 */
package com.uc.videoflow.business.settings;

import android.animation.ValueAnimator;

final class CleanCacheRotateListener implements ValueAnimator.AnimatorUpdateListener {

    final CleanCacheItem cleanItem;

    CleanCacheRotateListener(CleanCacheItem cleanItem) {
        this.cleanItem = cleanItem;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        CleanCacheItem.CleanCacheCircleView cleanCacheCircleView = this.cleanItem.cleanView;
        int intValue = ((Integer) animation.getAnimatedValue()).intValue();
        if (cleanCacheCircleView.sweepAngle != intValue) {
            cleanCacheCircleView.sweepAngle = intValue;
            cleanCacheCircleView.invalidate();
        }
    }
}
