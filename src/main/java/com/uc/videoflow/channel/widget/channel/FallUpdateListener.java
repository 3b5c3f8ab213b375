/*
 * Drives the bouncing curve. Each frame stores the animated progress, which BounceEndListener runs
 * from 1 to 0, and sets the curve's end to 250 dp plus the title bar height minus 48 dp times that
 * progress.
 */
package com.uc.videoflow.channel.widget.channel;

import android.animation.ValueAnimator;

import com.uc.base.system.SystemUtil;
import com.uc.base.util.temp.DisplayUtil;
import com.uc.base.util.temp.ThemeUtil;
import com.uc.videoflow.R;

final class FallUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final PullRefreshView owner;

    FallUpdateListener(PullRefreshView view) {
        this.owner = view;
    }

    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        owner.progress = (Float) valueAnimator.getAnimatedValue();
        owner.curveY = DisplayUtil.dpToPx(
                SystemUtil.appContext.getApplicationContext(), 250)
                + (int) ThemeUtil
                .getDimensionSize(R.dimen.titlebar_height)
                - ThemeUtil.dipToPixel(48f) * owner.progress;
        owner.invalidate();
    }
}
