/*
 * The last step of the guide sequence: when the second track's movement ends, it shrinks the
 * volume circle toward its centre and fades the whole guide out over the same 500 ms.
 */
package com.uc.videoflow.business.media.mediaplayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.uc.framework.ui.fade.easing.EaseInOutQuart;

final class GuideHideListener extends AnimatorListenerAdapter {
    final VolumeGuideView owner;
    GuideHideListener(VolumeGuideView owner) {
        this.owner = owner;
    }

    public final void onAnimationEnd(Animator animation) {
        // Scales from full size to 30% about the view's own centre, with pivots of 0.5 and 0.5
        // relative to itself.
        Animation scaleAnimation = new ScaleAnimation(1, 0.3f, 1, 0.3f, Animation.RELATIVE_TO_SELF, 0.5f, Animation
                .RELATIVE_TO_SELF, 0.5f);
        // Fill-after keeps the circle at 30% once the scale ends instead of letting it snap back
        // to full size.
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setDuration(500);
        scaleAnimation.setInterpolator(new AccelerateInterpolator());
        owner.volumeCircle.setAnimation(scaleAnimation);
        scaleAnimation.start();
        // Alpha runs from 1 to 0, and GuideFadeUpdater applies each value to the guide views and
        // the backdrop, so the circle shrinks and fades at the same time.
        ValueAnimator fadeAnimator = ValueAnimator.ofFloat(1, 0);
        fadeAnimator.setDuration(500);
        fadeAnimator.setInterpolator(new EaseInOutQuart());
        fadeAnimator.addUpdateListener(new GuideFadeUpdater(owner));
        fadeAnimator.start();
    }
}
