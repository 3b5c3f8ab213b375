/*
 * Hide-animation hooks for a VideoCoverView. At start it marks the cover as not visible and
 * attaches the cover's click listener to the resume button if one exists. At end it sets the top
 * and bottom bars to GONE and calls onHidden.
 */
package com.uc.videoflow.channel.widget.videocard;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class ViewHideListener extends AnimatorListenerAdapter {
	final VideoCoverView owner;

	ViewHideListener(VideoCoverView m) {
		this.owner = m;
	}

	public final void onAnimationEnd(Animator animation) {
		super.onAnimationEnd(animation);
		VideoCoverView.applyVisibility(View.GONE, this.owner.topBar, 
				this.owner.bottomBar);
		this.owner.onHidden();
	}

	public final void onAnimationStart(Animator animation) {
		super.onAnimationStart(animation);
		if (this.owner.resumeButton != null) {
			this.owner.resumeButton.setOnClickListener(this.owner);
		}
		// visible turns false as soon as hiding begins, while ViewShowListener sets it true only
		// when showing ends, so it reads false throughout both animations.
		this.owner.visible = false;
	}
}
