/*
 * Drives the last step: sets the detail text size in pixels from the animated value (0, up to 1.28
 * times, then back to full size) and fades the text in with the fraction.
 */
package com.uc.videoflow.business.settings;

import android.animation.ValueAnimator;

final class CleanCacheTextListener implements ValueAnimator.AnimatorUpdateListener {

    final CleanCacheItem cleanItem;

    CleanCacheTextListener(CleanCacheItem cleanItem) {
        this.cleanItem = cleanItem;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        CleanCacheItem cleanCacheItem = this.cleanItem;
        cleanCacheItem.detailView.setTextSize(0, ((Float) animation.getAnimatedValue()).floatValue());
        cleanCacheItem.detailView.setAlpha(animation.getAnimatedFraction());
    }
}
