/*
 * Turns each animator frame into the banner's height: the fraction times the integer
 * infoflow_homepage_update_tips_height, truncated to int. With a 40 px dimension, a fraction of
 * 0.5 gives 20 px.
 */
package com.uc.videoflow.channel.widget;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.videoflow.R;

final class TipsHeightUpdater implements ValueAnimator.AnimatorUpdateListener {

    final RefreshTipsView owner;

    TipsHeightUpdater(RefreshTipsView owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float deltaPercent = (Float) animation.getAnimatedValue();
        float newHeight =
                deltaPercent * (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_homepage_update_tips_height);
        ViewGroup.LayoutParams layoutParams = owner.getLayoutParams();
        // Before the banner is attached to a parent it has no layout params, so those frames
        // change nothing.
        if (layoutParams != null) {
            layoutParams.height = (int) newHeight;
            owner.setLayoutParams(layoutParams);
        }
    }
}
