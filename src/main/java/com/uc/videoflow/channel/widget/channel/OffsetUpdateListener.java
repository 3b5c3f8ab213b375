/*
 * Grows the straight line during the PULLING stage by converting each frame's integer dp value to
 * pixels and storing it as drawOffset.
 */
package com.uc.videoflow.channel.widget.channel;

import android.animation.ValueAnimator;

import com.uc.base.system.SystemUtil;
import com.uc.base.util.temp.DisplayUtil;

final class OffsetUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final PullRefreshView owner;

    OffsetUpdateListener(PullRefreshView view) {
        this.owner = view;
    }

    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        int offset = (Integer) valueAnimator.getAnimatedValue();
        // Example at density 3: 140 dp gives 420 px, and 252 dp gives 756 px.
        owner.drawOffset = DisplayUtil.dpToPx(SystemUtil.appContext.getApplicationContext(),
                offset);
        owner.invalidate();
    }
}
