/*
 * Drives the final bounce-and-collapse step: each animated integer becomes the circle radius, and
 * setRadius redraws only when the radius changes.
 */
package com.uc.videoflow.business.settings;

import android.animation.ValueAnimator;

final class CleanCacheRingListener implements ValueAnimator.AnimatorUpdateListener {

    final CleanCacheItem cleanItem;

    CleanCacheRingListener(CleanCacheItem cleanItem) {
        this.cleanItem = cleanItem;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        this.cleanItem.cleanView.setRadius(((Integer) animation.getAnimatedValue()).intValue());
    }
}
