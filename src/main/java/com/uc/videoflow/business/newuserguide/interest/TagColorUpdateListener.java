/*
 * Blends a tag's colours on each frame. With the animation's fraction it mixes the background from
 * 20%-gray to yellow and the text from white to black when selecting, and the reverse when
 * deselecting. getAnimatedFraction runs from 0 to 1 whatever the animator's values, so the
 * selected flag alone sets the direction.
 */
package com.uc.videoflow.business.newuserguide.interest;

import android.animation.ValueAnimator;

import com.uc.framework.resources.ThemeManager;
import com.uc.videoflow.channel.shape.DrawableUtils;

final class TagColorUpdateListener implements android.animation.ValueAnimator.AnimatorUpdateListener {

    final InterestTagView tagView;
    final boolean selected;

    TagColorUpdateListener(InterestTagView interesttagview, boolean flag) {

        tagView = interesttagview;
        selected = flag;

    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {

        // Interpolated progress, from 0 at the start to 1 at the end.
        float fraction = animator.getAnimatedFraction();
        int backgroundColor = 0;
        int textColor = 0;
        if (selected) {
            backgroundColor = DrawableUtils.blendColor(ThemeManager.getInstance().colors.getColor("default_20_gray"), ThemeManager.getInstance().colors.getColor("default_yellow"), fraction);
            textColor = DrawableUtils.blendColor(ThemeManager.getInstance().colors.getColor("default_white"), ThemeManager.getInstance().colors.getColor("default_black"), fraction);
        } else {

            backgroundColor = DrawableUtils.blendColor(ThemeManager.getInstance().colors.getColor("default_yellow"), ThemeManager.getInstance().colors.getColor("default_20_gray"), fraction);
            textColor = DrawableUtils.blendColor(ThemeManager.getInstance().colors.getColor("default_black"), ThemeManager.getInstance().colors.getColor("default_white"), fraction);
        }
        tagView.setBackgroundColor(backgroundColor);
        tagView.titleText.setTextColor(textColor);

    }
}
