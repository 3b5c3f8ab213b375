/*
 * Start and end hooks for the fade transition's animator. At start it shows the mask and the
 * item's bottom layout at full opacity, and at end it runs the base end hook and posts the cleanup
 * that removes the snapshot.
 */
package com.uc.videoflow.channel.widget.videocard;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.ImageView;

import com.uc.base.util.assistant.TaskScheduler;
import com.uc.videoflow.business.comment2.VideoItemView;

final class FadeAnimatorListener extends AnimatorListenerAdapter {
	final FadeTransition fade;
	final ImageView imageView;

	FadeAnimatorListener(FadeTransition f, ImageView iv) {
		this.fade = f;
		this.imageView = iv;
	}

	public final void onAnimationStart(Animator animation) {
		this.fade.onAnimationStart();
		((VideoItemView) this.fade.videoItem).bottomLayout.setVisibility(View.VISIBLE);
		((VideoItemView) this.fade.videoItem).bottomLayout.setAlpha(1.00f);
		VideoItemView.resetStatic();
	}

	public final void onAnimationEnd(Animator animation) {
		this.fade.onAnimationEnd();
		
		// The cleanup is posted through TaskScheduler rather than run inline inside the animator
		// callback.
		TaskScheduler.post(2, new RemoveViewRunnable(this));
	}
}
