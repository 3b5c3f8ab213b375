/*
 * Runs the given Runnable when the animator it is attached to ends, and does nothing if the
 * Runnable is null. Android also calls onAnimationEnd after a cancel, so the Runnable runs then as
 * well.
 */
package com.uc.videoflow.channel.widget.videocard;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class RunOnEndListener extends AnimatorListenerAdapter {
	final Runnable onEnd;
	final LoadingBallView ballView;

	RunOnEndListener(LoadingBallView ballView, Runnable onEnd) {
		this.ballView = ballView;
		this.onEnd = onEnd;
	}

	public final void onAnimationEnd(Animator animation) {
		if (this.onEnd != null) {
			this.onEnd.run();
		}
	}
}
