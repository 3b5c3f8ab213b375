/*
 * Each frame stores the animated progress in the overlay and lifts the curve's end by up to 48 dp
 * from 250 dp plus the title bar height.
 */
package com.uc.videoflow.channel.widget.channel;

import android.animation.ValueAnimator;

import com.uc.base.system.SystemUtil;
import com.uc.base.util.temp.DisplayUtil;
import com.uc.base.util.temp.ThemeUtil;
import com.uc.videoflow.R;

final class CurveUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final PullRefreshView owner;

    CurveUpdateListener(PullRefreshView view) {
        this.owner = view;
    }

    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        owner.progress = (Float) valueAnimator.getAnimatedValue();
        // Example at density 3 with a 144 px title bar and progress 0.5: 750 + 144 - 72 = 822 px.
        owner.curveY = DisplayUtil.dpToPx(
                SystemUtil.appContext.getApplicationContext(), 250)
                + (int) ThemeUtil
                .getDimensionSize(R.dimen.titlebar_height)
                - ThemeUtil.dipToPixel(48f) * owner.progress;
        owner.invalidate();
    }
}
