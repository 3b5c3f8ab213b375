/*
 * Finishes the hint's fade-out: it hides the host's hint view, drops the reference and redraws the
 * owner. If the animation ended less than 200 ms after it started, it also stores false under a
 * preference key.
 */
package com.uc.videoflow.channel.widget.videocard;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.uc.prefs.PrefsStore;

final class FadeOutListener extends AnimatorListenerAdapter {
    final TeachHintController host;

    FadeOutListener(TeachHintController controller) {
        host = controller;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        if (host.hintView != null) {
            host.hintView.setVisibility(8);
            host.hintView = null;
        }
        host.owner.invalidate();
        // shownTime is set in onAnimationStart, so this measures the animation's own run time in
        // milliseconds.
        if ((System.nanoTime() - host.shownTime) / 1000000L < 200L) {
            PrefsStore.setBoolean("FC81224BA4EC8626C7F8DCB4226EAA68", false);
        }
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        host.shownTime = System.nanoTime();
    }
}
