/*
 * Drives the second moving stage of the guide: as the fraction goes from 0 to 1, it moves the hand
 * down, slides the second track from track2Top to handMaxTop and shrinks the green volume bar back
 * to zero width.
 */
package com.uc.videoflow.business.media.mediaplayer;

import android.animation.ValueAnimator;
import android.widget.FrameLayout;

import com.uc.base.util.temp.ThemeUtil;

final class TrackMoveUpdater implements ValueAnimator.AnimatorUpdateListener {
    final VolumeGuideView owner;
    TrackMoveUpdater(VolumeGuideView owner) {
        this.owner = owner;
    }

    public final void onAnimationUpdate(ValueAnimator animation) {
        float fraction = (float) animation.getAnimatedValue();
        FrameLayout.LayoutParams params;
        // At fraction 0 the hand sits at handMinTop, where the previous stage left it; at fraction
        // 1 it sits 72 dp (78 - 6) below handMaxTop, which is 6 dp above the bottom of track2,
        // whose 78 dp height then starts at handMaxTop.
        int top = owner.handMinTop + (int) ((owner.handMaxTop - owner.handMinTop + ThemeUtil.dipToPixel(78) - ThemeUtil
                .dipToPixel(6)) * fraction);
        params = (FrameLayout.LayoutParams) owner.hand.getLayoutParams();
        params.topMargin = top;
        // Setting the mutated params back on the view makes it lay out again with the new margin.
        owner.hand.setLayoutParams(owner.hand.getLayoutParams());
        top = owner.track2Top + (int) ((owner.handMaxTop - owner.track2Top) * fraction);
        params = (FrameLayout.LayoutParams) owner.track2.getLayoutParams();
        params.topMargin = top;
        owner.track2.setLayoutParams(owner.track2.getLayoutParams());
        params = (FrameLayout.LayoutParams) owner.volumeBar.getLayoutParams();
        // 68 dp is the circle's 98 dp minus its two 15 dp side margins; the width falls from 68 dp
        // at fraction 0 to 0 at fraction 1.
        params.width = (int) ((1 - fraction) * ThemeUtil.dipToPixel(98 - 15 - 15));
        owner.volumeBar.setLayoutParams(params);
    }
}
