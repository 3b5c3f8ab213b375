/*
 * Ends a FadeMainFrame cross-fade by marking the fade finished with -1 and freeing the snapshot
 * bitmap. This also runs when the animator is cancelled.
 */
package com.uc.videoflow.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class SnapshotFadeEndListener extends AnimatorListenerAdapter {
    final FadeMainFrame frame;

    SnapshotFadeEndListener(FadeMainFrame frame) {
        this.frame = frame;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        this.frame.fadeProgress = -1.0f;
        if (this.frame.snapshot != null) {
            this.frame.snapshot.recycle();
            this.frame.snapshot = null;
        }
    }
}
