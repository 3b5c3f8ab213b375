/*
 * Eases in and out with a quartic curve, which the static methods also expose so it can be used
 * without an instance.
 */
package com.uc.framework.ui.fade.easing;

import android.view.animation.Interpolator;

public final class EaseInOutQuart implements Interpolator {
    @Override // android.animation.TimeInterpolator
    public final float getInterpolation(float input) {
        return easeInOut(input);
    }

    public static float easeInOut(float input) {
        float result;
        if (input < 0.5f) {
            // For example, 0.25 gives 8 × 0.25⁴ = 0.03125; the second half mirrors this, 1 −
            // 8(t−1)⁴.
            result = 8.0f * input * input * input * input;
        } else {
            float shifted = input - 1.0f;
            result = 1.0f - ((8.0f * (shifted * shifted * shifted)) * shifted);
        }
        return result;
    }

    /** Same as {@link #easeInOut}. */
    public static float ease(float input) {
        return easeInOut(input);
    }
}
