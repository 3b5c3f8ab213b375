/*
 * Per-frame update for SlideTransition, running the fade in reverse. The clip shrinks from the
 * status bar and the screen bottom to the card's edges, the bottom layout fades in from 0 to 1,
 * and the mask lightens. The video view, control bar and snapshot are moved to follow the clip
 * edges.
 */
package com.uc.videoflow.channel.widget.videocard;

import android.animation.ValueAnimator;
import android.widget.ImageView;

import com.uc.base.util.device.DeviceInfo;
import com.uc.videoflow.business.comment2.VideoItemView;

final class SlideUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	final ImageView imageView;
	final SlideTransition slide;

	SlideUpdateListener(SlideTransition s, ImageView iv) {
		this.slide = s;
		this.imageView = iv;
	}

	public final void onAnimationUpdate(ValueAnimator animation) {
		float fraction = animation.getAnimatedFraction();
		// The mask goes from opaque black to transparent. alpha << 24 is black at that alpha, e.g.
		// fraction 0.5 gives 127 << 24.
		int alpha = (int) (255.0f * (1.0f - fraction));
		int color = alpha << 24; // 遮罩
		this.slide.maskView.setBackgroundColor(color);
		
		((VideoItemView) slide.videoItem).bottomLayout.setAlpha(fraction);
		
		int top;
		if (this.slide.slideUp) {
			// With statusBarHeight 60, travel 360 and topEdge 420, fraction 0.5 gives 240, and the
			// top stops at topEdge. On the downward path the top runs from 60 down to topEdge,
			// which is negative.
			top = (int) Math.min(this.slide.statusBarHeight + (this.slide.travel * fraction), this.slide.topEdge);
		} else {
			top = (int) Math.max(this.slide.statusBarHeight - (this.slide.travel * fraction), this.slide.topEdge);
		}

		// With screenHeight 1920, travelBottom 920 and bottomEdge 1000, fraction 0.5 gives 1460,
		// and the bottom never goes below bottomEdge plus offset.
		int bottom = (int) Math.max(this.slide.screenHeight - (this.slide.travelBottom * fraction), this.slide.bottomEdge + this.slide.offset);

		// 裁剪top bar
		int width = DeviceInfo.screenWidth;
		this.slide.clipRect.set(0, top, width, bottom);

		// top bar
		if (this.slide.slideUp) {
			((VideoItemView) this.slide.videoItem).videoView.setTranslationY(Math.max(top - this.slide.statusBarHeight, 0));
		} else {
			((VideoItemView) this.slide.videoItem).videoView.setTranslationY(Math.min(top - this.slide.statusBarHeight, 0));
		}

		// control bar
		((VideoItemView) this.slide.videoItem).controlBar.setTranslationY(Math.min(-(this.slide.screenHeight - bottom - this.slide.offset), 0));
		// The control bar and snapshot shift up by the gap below the clip bottom. That shift is 0
		// at the start, when the bottom equals screenHeight, and -460 once the bottom reaches
		// 1460.
		this.imageView.setTranslationY(Math.min(-(this.slide.screenHeight - bottom - this.slide.offset), 0));
		((VideoItemView) this.slide.videoItem).setClipBounds(this.slide.clipRect);
		// Redraws the item so the new clip bounds and translations take effect.
		this.slide.videoItem.invalidate();
	}
}
