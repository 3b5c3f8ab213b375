/*
 * Start and end hooks for the slide animator. At start it shows the mask, makes the bottom layout
 * visible but transparent so SlideUpdateListener can fade it in, and clears the item's background.
 * At end it runs the base end hook, turns off the item's clipping and clears the card widget's
 * data-bound flag.
 */
package com.uc.videoflow.channel.widget.videocard;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Color;
import android.view.View;

import com.uc.videoflow.business.comment2.VideoItemView;

final class SlideAnimatorListener extends AnimatorListenerAdapter {
	final SlideTransition slide;

	SlideAnimatorListener(SlideTransition s) {
		this.slide = s;
	}

	public final void onAnimationStart(Animator animation) {
		this.slide.onAnimationStart();
		((VideoItemView) this.slide.videoItem).bottomLayout.setVisibility(View.VISIBLE);
		((VideoItemView) this.slide.videoItem).bottomLayout.setAlpha(0.0f);
		VideoItemView.resetStatic();
		
		this.slide.videoItem.setBackgroundColor(Color.TRANSPARENT);
	}

	public final void onAnimationEnd(Animator animation) {
		this.slide.onAnimationEnd();
		((VideoItemView) this.slide.videoItem).setClipEnabled(false);
		// With the flag cleared, findItemView skips this widget on later transitions.
		this.slide.itemView.isDataBound = false;
	}
}
