/*
 * A per-frame alpha listener for the opening stage's views: the circle, text, hand and first
 * track. The track is capped at 30% of the value, so at full alpha it keeps its resting 0.3 look.
 */
package com.uc.videoflow.business.media.mediaplayer;

import android.animation.ValueAnimator;

final class VolumeGuideFadeUpdater implements ValueAnimator.AnimatorUpdateListener {
    final VolumeGuideView owner;
    VolumeGuideFadeUpdater(VolumeGuideView owner) {
        this.owner = owner;
    }

    public final void onAnimationUpdate(ValueAnimator animation) {
        float alpha = (float) animation.getAnimatedValue();
        owner.volumeCircle.setAlpha(alpha);
        owner.guideText.setAlpha(alpha);
        owner.hand.setAlpha(alpha);
        owner.track1.setAlpha(0.3f * alpha);
        // The same half-strength black backdrop as GuideFadeUpdater, where alpha 1 gives 127 in
        // the top byte.
        owner.parentLayout.setBackgroundColor((int) (0.5 * (alpha * 255)) << 24);
    }
}
