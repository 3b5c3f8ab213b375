/*
 * Eases in and out with a quintic curve by doubling the input and treating each half separately.
 */
package com.uc.framework.ui.fade.easing;

import android.view.animation.Interpolator;

public final class EaseInOutQuint implements Interpolator {
    @Override // android.animation.TimeInterpolator
    public final float getInterpolation(float input) {
        float result;
        float scaled = (float) (input * 2.0d);
        if (scaled < 1.0f) {
            result = 0.5f * scaled * scaled * scaled * scaled * scaled;
        } else {
            float shifted = (float) (scaled - 2.0d);
            // For example, 0.75 gives scaled 1.5, shifted −0.5, and (−0.03125 + 2) × 0.5 =
            // 0.984375.
            result = ((shifted * (shifted * shifted * shifted * shifted)) + 2.0f) * 0.5f;
        }
        return result;
    }
}
