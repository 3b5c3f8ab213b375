/*
 * Feeds each frame of the button's progress tween into setProgress, so animated and direct updates
 * take the same path.
 */
package com.uc.framework.ui.widget;

import android.animation.ValueAnimator;

final class ProgressAnimatorUpdater implements ValueAnimator.AnimatorUpdateListener {
    final DownloadProgressButton owner;

    ProgressAnimatorUpdater(DownloadProgressButton downloadButton) {
        owner = downloadButton;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueanimator) {
        float value = (float) (Float) valueanimator.getAnimatedValue();
        owner.setProgress(value);
    }
}
