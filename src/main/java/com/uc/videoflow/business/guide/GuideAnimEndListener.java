/*
 * Listener that GuideAnimStarter attaches to the guide exit animation set; when that set ends, it
 * passes the panel with its third and second views to GuidePanel.resetAnimState with 0.
 */
package com.uc.videoflow.business.guide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class GuideAnimEndListener extends AnimatorListenerAdapter {
    final SwipeHint.GuidePanel panel;

    GuideAnimEndListener(SwipeHint.GuidePanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        SwipeHint.GuidePanel.resetAnimState(0, this.panel, this.panel.thirdView, this.panel.secondView);
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
    }
}
