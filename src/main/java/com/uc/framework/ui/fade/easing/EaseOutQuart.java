/*
 * Eases out with a quartic curve, 1−(t−1)⁴; input 0.5 gives 0.9375. The static ease works without
 * an instance.
 */
package com.uc.framework.ui.fade.easing;

import android.view.animation.Interpolator;

public final class EaseOutQuart implements Interpolator {
    @Override // android.animation.TimeInterpolator
    public final float getInterpolation(float input) {
        return ease(input);
    }

    public static float ease(float input) {
        float shifted = input - 1.0f;
        return 1.0f - ((shifted * shifted * shifted) * shifted);
    }
}
