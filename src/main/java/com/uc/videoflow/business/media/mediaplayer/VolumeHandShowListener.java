/*
 * Starts the hand-up stage when the animation it listens to ends. It reveals the volume bar, then
 * in one 1000 ms set runs VolumeHandMoveUpdater's move while track1's alpha rises from 0.3 to 1.
 */
package com.uc.videoflow.business.media.mediaplayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

final class VolumeHandShowListener extends AnimatorListenerAdapter {
    final VolumeGuideView owner;

    VolumeHandShowListener(VolumeGuideView owner) {
        this.owner = owner;
    }

    public final void onAnimationEnd(Animator animation) {
        owner.volumeBar.setVisibility(View.VISIBLE);
        ValueAnimator handAnimator = ValueAnimator.ofFloat(0f, 1f);
        handAnimator.addUpdateListener(new VolumeHandMoveUpdater(owner));
        // TrackShowListener takes over when the move ends and chains on to the track2 stage.
        handAnimator.addListener(new TrackShowListener(owner));
        ObjectAnimator otherAnimator = ObjectAnimator.ofFloat(owner.track1, "alpha", 0.3f, 1f);
        AnimatorSet animatorSet = new AnimatorSet();
        // The set's interpolator applies to both children, so the hand and track1 ease the same
        // way.
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.setDuration(1000);
        animatorSet.playTogether(handAnimator, otherAnimator);
        animatorSet.start();
    }
}
