/*
 * At the end of the forward run, marks the banner SHOWN so later show requests stop restarting it,
 * and, if a shake was requested, plays a one-second wobble once and clears the request.
 */
package com.uc.videoflow.channel.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.animation.AnimationSet;
import android.view.animation.CycleInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

import com.uc.base.util.temp.DisplayUtil;

final class TipsShowListener extends AnimatorListenerAdapter {

    final RefreshTipsView owner;

    TipsShowListener(RefreshTipsView owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        owner.state = RefreshTipsView.State.SHOWN;
        if (owner.shakePending) {
            // With 6 cycles, both animations swing back and forth six times within their 1000 ms
            // and end where they began.
            CycleInterpolator interpolator = new CycleInterpolator(6);

            // Rotates at most 1 degree either way about the view's centre.
            RotateAnimation rotateAnimation =
                    new RotateAnimation(0, 1.0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF,
                                        0.5f);
            rotateAnimation.setDuration(1000);
            rotateAnimation.setInterpolator(interpolator);

            float pixels = 3;
            // A 3 dp sideways shift converted to pixels, with a floor of 2 px so low-density
            // screens still show movement; a result of 1 is raised to 2.
            int px = Math.max(2, (int) DisplayUtil.dipToPixel(owner.getContext(), pixels));
            TranslateAnimation translateAnimation = new TranslateAnimation(0, px, 0, 0);
            translateAnimation.setDuration(1000);
            translateAnimation.setInterpolator(interpolator);

            // false lets each child keep the shared CycleInterpolator set on it, rather than one
            // the set would impose.
            AnimationSet bouncingAnim = new AnimationSet(false);
            bouncingAnim.addAnimation(rotateAnimation);
            bouncingAnim.addAnimation(translateAnimation);


            owner.startAnimation(bouncingAnim);
            owner.shakePending = false;
        }

    }
}
