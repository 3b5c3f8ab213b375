/*
 * When the hand's upward move ends, swaps the first track for the second and starts the next
 * stage. TrackMoveUpdater moves the hand and track2 down while track2's alpha rises from 0.3 to 1,
 * both in one 1000 ms set.
 */
package com.uc.videoflow.business.media.mediaplayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

final class TrackShowListener extends AnimatorListenerAdapter {
    final VolumeGuideView owner;
    TrackShowListener(VolumeGuideView owner) {
        this.owner = owner;
    }

    public final void onAnimationEnd(Animator animation) {
        owner.track2.setVisibility(View.VISIBLE);
        owner.track1.setVisibility(View.GONE);
        ValueAnimator moveAnimator = ValueAnimator.ofFloat(0f, 1f);
        moveAnimator.addUpdateListener(new TrackMoveUpdater(owner));
        // GuideHideListener fires when this movement ends and starts the closing shrink and fade.
        moveAnimator.addListener(new GuideHideListener(owner));
        ObjectAnimator fadeInAnimator = ObjectAnimator.ofFloat(owner.track2, "alpha", 0.3f, 1f);
        AnimatorSet animatorSet = new AnimatorSet();
        // The interpolator set on the AnimatorSet applies to both child animators, so the move and
        // the fade share the same easing.
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.setDuration(1000);
        animatorSet.playTogether(moveAnimator, fadeInAnimator);
        animatorSet.start();
    }
}
