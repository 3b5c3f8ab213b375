/*
 * Starts the pulling stage of the guide chain. When the show animation ends, it sets the overlay
 * to PULLING and, over 800 ms with acceleration, extends the line from 140 dp to 252 dp below the
 * title bar. It also slides the guide image and text down 110 dp and tilts the image to -60
 * degrees, then starts the release stage.
 */
package com.uc.videoflow.channel.widget.channel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.AccelerateInterpolator;

import com.uc.base.system.SystemUtil;
import com.uc.base.util.temp.DisplayUtil;
import com.uc.base.util.temp.ThemeUtil;

final class ShowAnimEndListener extends AnimatorListenerAdapter {
    final PullRefreshView owner;

    ShowAnimEndListener(PullRefreshView view) {
        this.owner = view;
    }

    public final void onAnimationEnd(Animator animator) {
        owner.state = PullRefreshView.AnimState.PULLING;
        ValueAnimator valueAnimator = ValueAnimator.ofInt(140, 250 + 2);
        valueAnimator.addUpdateListener(new OffsetUpdateListener(owner));
        ObjectAnimator textAnimator = ObjectAnimator
                .ofFloat(owner.guideImage, "TranslationY", 0.0f, ThemeUtil.dipToPixel(110f));
        ObjectAnimator textAnimator2 = ObjectAnimator.ofFloat(owner.guideText,
                "TranslationY", 0.0f, ThemeUtil.dipToPixel(110f));
        ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(
                owner.guideImage, "rotation", 0.0f, -60.0f);
        // The image sits at screenWidth / 2 - 54 dp + 3 dp, so a pivot x of 54 dp - 3 dp lands on
        // the screen's horizontal centre. With pivot y at 8 dp, the tilt turns about a point near
        // the image's top-right corner.
        owner.guideImage.setPivotX(DisplayUtil.dpToPx(
                SystemUtil.appContext.getApplicationContext(), 54)
                - DisplayUtil.dpToPx(SystemUtil.appContext.getApplicationContext(), 3));
        owner.guideImage.setPivotY(DisplayUtil.dpToPx(
                SystemUtil.appContext.getApplicationContext(), 8));
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(800);
        animatorSet.setInterpolator(new AccelerateInterpolator());

        animatorSet.playTogether(textAnimator, textAnimator2,
                valueAnimator, rotationAnimator);
        animatorSet.addListener(new ReleaseEndListener(owner));
        animatorSet.start();
    }
}
