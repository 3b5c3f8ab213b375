/*
 * Ends the overlay fade-in. On end or cancel it sets the exact theme color on a still-attached
 * container. Only on a normal end can it add the guide view over the container, and it then clears
 * a stored flag so that this check happens on one completed fade only.
 */
package com.uc.videoflow.business.share;

import android.animation.Animator;
import android.view.View;
import android.widget.FrameLayout;

import com.uc.prefs.PrefsStore;

final class OverlayFadeListener implements Animator.AnimatorListener {
    final OverlayFadeInTask owner;
    final int originalColor;

    OverlayFadeListener(OverlayFadeInTask owner, int originalColor) {
        this.owner = owner;
        this.originalColor = originalColor;
    }

    @Override
    public final void onAnimationStart(Animator animation) {}
    @Override
    public final void onAnimationRepeat(Animator animation) {}

    @Override
    public final void onAnimationEnd(Animator animation) {
        if (owner.overlay.container.getParent() != null) {
            owner.overlay.container.setBackgroundColor(originalColor);
            // The guide is shown only when the action button is enabled and visible and the stored
            // flag is still set; the flag defaults to true before it is first written.
            if (owner.overlay.panel.actionButton.isEnabled()
                && owner.overlay.panel.actionButton.getVisibility() == View.VISIBLE
                && PrefsStore.getBoolean("36DC7331A1BEB1B89043BA4D34671AE3", true)) {
                ShareOverlayHost ov = owner.overlay;
                // Checking the guide's parent keeps the same view from being added twice, which
                // Android rejects for a view that already has a parent.
                if (ov.container != null && ov.getGuideView().getParent() == null) {
                    ov.container.addView(ov.getGuideView(), new FrameLayout.LayoutParams(-1, -1));
                }
            }
        }
        // The flag is cleared on every completed fade, whether or not the guide was added. A
        // cancelled fade leaves the flag as it was.
        PrefsStore.setBoolean("36DC7331A1BEB1B89043BA4D34671AE3", false);
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        if (owner.overlay.container.getParent() != null) {
            owner.overlay.container.setBackgroundColor(originalColor);
        }
    }
}
