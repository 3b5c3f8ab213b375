/*
 * Cubic ease-in-out timing curve: for example, 0.25 maps to 0.0625 and 0.5 maps to 0.5.
 */
package com.uc.framework.ui.fade.easing;

public final class EaseInOut implements android.animation.TimeInterpolator {
    /** Cubic ease in and out. */
    @Override
    public float getInterpolation(float t) {
        return t < 0.5f ? 4f * t * t * t : 1f - (float) Math.pow(-2f * t + 2f, 3) / 2f;
    }
}
