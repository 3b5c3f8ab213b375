package com.uc.framework.ui.widget;

public final class ScrollInterpolator implements android.view.animation.Interpolator {
    /** Quintic ease out, as the pager's scroller uses. */
    @Override
    public float getInterpolation(float t) {
        t -= 1.0f;
        return t * t * t * t * t + 1.0f;
    }
}
