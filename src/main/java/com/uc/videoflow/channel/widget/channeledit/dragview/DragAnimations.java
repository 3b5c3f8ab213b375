package com.uc.videoflow.channel.widget.channeledit.dragview;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Build;
import android.view.View;

/**
 * Translation animations of grid cells and whether the platform reports the grid spacing.
 */
public final class DragAnimations {
    private DragAnimations() {
    }

    /**
     * Moves view from (fromX, fromY) to (toX, toY), in translation pixels.
     */
    public static AnimatorSet createTranslateAnimator(View view, float fromX, float toX, float fromY, float toY) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(view, "translationX", fromX, toX),
                ObjectAnimator.ofFloat(view, "translationY", fromY, toY));
        return set;
    }

    public static AnimatorSet createSlideAnimator(View view, float fromX, float toX, float fromY, float toY) {
        return createTranslateAnimator(view, fromX, toX, fromY, toY);
    }

    /**
     * GridView returns its spacing only from API 16 on.
     */
    public static boolean isSystemSpacingEnabled() {
        return Build.VERSION.SDK_INT >= 16;
    }
}
