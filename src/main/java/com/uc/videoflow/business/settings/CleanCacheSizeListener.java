/*
 * Drives the opening step: sets the circle radius from the animated integer while it shrinks and
 * fades the detail text as the fraction rises.
 */
package com.uc.videoflow.business.settings;

import android.animation.ValueAnimator;

final class CleanCacheSizeListener implements ValueAnimator.AnimatorUpdateListener {

    final CleanCacheItem cleanItem;
    final float maxTextSize;

    CleanCacheSizeListener(CleanCacheItem cleanItem, float maxTextSize) {
        this.cleanItem = cleanItem;
        this.maxTextSize = maxTextSize;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        CleanCacheItem cleanCacheItem = this.cleanItem;
        cleanCacheItem.cleanView.setRadius(((Integer) animation.getAnimatedValue()).intValue());
        // Unit 0 is pixels. With maxTextSize 40 at fraction 0.5 the text is 20 px at alpha 0.5,
        // and it ends at size 0, invisible.
        cleanCacheItem.detailView.setTextSize(0, this.maxTextSize * (1.0f - animation.getAnimatedFraction()));

        cleanCacheItem.detailView.setAlpha(1.0f - animation.getAnimatedFraction());
    }
}
