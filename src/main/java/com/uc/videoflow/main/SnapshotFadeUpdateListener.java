/*
 * Copies each animation frame's fraction into FadeMainFrame's fadeProgress and invalidates the
 * frame, so draw repaints the snapshot at the new alpha.
 */
package com.uc.videoflow.main;

import android.animation.ValueAnimator;

final class SnapshotFadeUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final FadeMainFrame frame;

    SnapshotFadeUpdateListener(FadeMainFrame frame) {
        this.frame = frame;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        this.frame.fadeProgress = animation.getAnimatedFraction();
        this.frame.invalidate();
    }
}
