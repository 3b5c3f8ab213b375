/*
 * A per-frame listener for the closing fade that applies the animated alpha to the circle, guide
 * text, hand and second track together.
 */
package com.uc.videoflow.business.media.mediaplayer;

import android.animation.ValueAnimator;

final class GuideFadeUpdater implements ValueAnimator.AnimatorUpdateListener {
    final VolumeGuideView owner;
    GuideFadeUpdater(VolumeGuideView owner) {
        this.owner = owner;
    }

    public final void onAnimationUpdate(ValueAnimator animation) {
        float alpha = (float) animation.getAnimatedValue();
        owner.volumeCircle.setAlpha(alpha);
        owner.guideText.setAlpha(alpha);
        owner.hand.setAlpha(alpha);
        owner.track2.setAlpha(alpha);
        // A black backdrop whose alpha byte is half the view alpha: alpha 1 gives (int)127.5 = 127
        // in the top byte, and alpha 0 gives a transparent background.
        owner.parentLayout.setBackgroundColor((int) (0.5 * (alpha * 255)) << 24);
    }
}
