/*
 * Fades the pull-refresh overlay. Each frame stores the animated float as the shared progress and
 * applies it to the stroke paint, guide image and guide text.
 */
package com.uc.videoflow.channel.widget.channel;

import android.animation.ValueAnimator;

final class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final PullRefreshView owner;

    AlphaUpdateListener(PullRefreshView view) {
        this.owner = view;
    }

    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        owner.progress = (Float) valueAnimator.getAnimatedValue();
        owner.paint.setAlpha((int) (255 * owner.progress));
        owner.guideImage.setAlpha(owner.progress);
        owner.guideText.setAlpha(owner.progress);
        // black background, at most 80% opaque
        int alpha = (int) (255 * owner.progress * 0.8f);
        // At progress 1: 255 * 1 * 0.8 = 204, which gives 0xCC000000.
        owner.setBackgroundColor(alpha << 24 | (0 << 16) | (0 << 8) | 0);
        owner.invalidate();
    }
}
