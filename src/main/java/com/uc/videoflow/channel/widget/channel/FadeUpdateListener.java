package com.uc.videoflow.channel.widget.channel;

import android.animation.ValueAnimator;

import com.uc.base.util.device.DeviceInfo;
import com.uc.base.util.temp.ThemeUtil;

final class FadeUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final PullRefreshView owner;

    FadeUpdateListener(PullRefreshView view) {
        this.owner = view;
    }

    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        float progress = (Float) valueAnimator.getAnimatedValue();
        // As progress goes from 1 to 0 the line's end reaches 250dp + title bar + (screenHeight - 250dp),
        // which is screenHeight plus the title bar height, off screen.
        owner.fadeOffset = (DeviceInfo.screenHeight - ThemeUtil.dipToPixel(250)) * (1.0f - progress);
        owner.paint.setAlpha((int) (255 * progress));
        // The backdrop peaks at 50% here. At progress = 1: 255 * 0.5 = 127, giving 0x7F000000.
        owner.setBackgroundColor(((int) (255 * progress * 0.5)) << 24 | (0 << 16)
                | (0 << 8) | 0);
        owner.invalidate();
    }
}
