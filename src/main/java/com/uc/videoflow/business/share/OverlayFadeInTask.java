/*
 * Fades the share overlay's background in from fully transparent to the theme color
 * default_50_black over 200 ms. Only the alpha channel is animated: OverlayColorUpdater rebuilds
 * the color on each frame, and OverlayFadeListener sets the exact color at the end and may add the
 * guide view.
 */
package com.uc.videoflow.business.share;

import android.animation.ValueAnimator;
import android.graphics.Color;

import com.uc.framework.resources.ThemeManager;

final class OverlayFadeInTask implements Runnable {
    final ShareOverlayHost overlay;

    OverlayFadeInTask(ShareOverlayHost overlay) {
        this.overlay = overlay;
    }

    @Override
    public final void run() {
        int color = ThemeManager.getInstance().theme.getColor("default_50_black");
        int alpha = Color.alpha(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        int red = Color.red(color);
        // Starting at 0 makes the first frame fully transparent, and the last frame reaches the
        // theme's own alpha.
        ValueAnimator alphaFader = ValueAnimator.ofInt(0, alpha);
        alphaFader.setDuration(200);
        alphaFader.addUpdateListener(new OverlayColorUpdater(this, red, green, blue));
        alphaFader.addListener(new OverlayFadeListener(this, color));
        alphaFader.start();
    }
}
