/*
 * Show-animation hooks for a VideoCoverView. At start it makes the title, author, favorite and
 * more views and the cover itself visible, makes the bottom bar unclickable if it exists, and sets
 * a themed background and the cover's own click listener. At end it makes the resume button
 * unclickable and marks the cover as visible.
 */
package com.uc.videoflow.channel.widget.videocard;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.uc.framework.resources.ThemeManager;

final class ViewShowListener extends AnimatorListenerAdapter {
	final VideoCoverView owner;

	ViewShowListener(VideoCoverView m) {
		this.owner = m;
	}

	public final void onAnimationEnd(Animator animation) {
		super.onAnimationEnd(animation);
		this.owner.resumeButton.setClickable(false);
		this.owner.visible = true;
	}

	public final void onAnimationStart(Animator animation) {
		super.onAnimationStart(animation);
		VideoCoverView.applyVisibility(View.VISIBLE, this.owner.titleView, 
				this.owner.authorView, 
				this.owner.favoriteView, 
				this.owner.moreView, 
				this.owner);
		
		if (this.owner.bottomBar != null) {
			this.owner.bottomBar.setClickable(false);
		}
		// The background is applied at the start, so it is in place for the whole show animation.
		this.owner.setBackgroundColor(ThemeManager.getInstance().strings.getColor("default_50_black"));
		this.owner.setOnClickListener(this.owner);
	}
}
