/*
 * The first moving stage of the guide: as the fraction runs from 0 to 1, it moves the hand and
 * track1 together from handMaxTop up to handMinTop and grows the green volume bar from 0 to 68 dp.
 */
package com.uc.videoflow.business.media.mediaplayer;

import android.animation.ValueAnimator;
import android.widget.FrameLayout;

import com.uc.base.util.temp.ThemeUtil;

final class VolumeHandMoveUpdater implements ValueAnimator.AnimatorUpdateListener {
    final VolumeGuideView owner;
    VolumeHandMoveUpdater(VolumeGuideView owner) {
        this.owner = owner;
    }

    public final void onAnimationUpdate(ValueAnimator animation) {
        float fraction = (float) animation.getAnimatedValue();
        // Example: fraction 0.5 with handMaxTop 570 and handMinTop 276 gives 570 - (int)(294 *
        // 0.5) = 570 - 147 = 423.
        int topMargin = owner.handMaxTop - (int) ((owner.handMaxTop - owner.handMinTop) * fraction);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) owner.hand.getLayoutParams();
        params.topMargin = topMargin;
        // Setting the same params object back is what triggers a re-layout with the changed
        // margin; track1 gets the same margin so it moves with the hand.
        owner.hand.setLayoutParams(owner.hand.getLayoutParams());
        params = (FrameLayout.LayoutParams) owner.track1.getLayoutParams();
        params.topMargin = topMargin;
        owner.track1.setLayoutParams(owner.track1.getLayoutParams());
        params = (FrameLayout.LayoutParams) owner.volumeBar.getLayoutParams();
        params.width = (int) (fraction * ThemeUtil.dipToPixel(98 - 15 - 15));
        owner.volumeBar.setLayoutParams(params);
    }
}
