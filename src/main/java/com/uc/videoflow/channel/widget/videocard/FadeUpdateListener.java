/*
 * Per-frame update for FadeTransition. It darkens the mask from transparent to opaque black and
 * fades the bottom layout from 1 to 0. It grows the item's clip from the card's edges toward the
 * status bar and the screen bottom, and moves the video view, control bar and snapshot along with
 * those edges.
 */
package com.uc.videoflow.channel.widget.videocard;

import android.animation.ValueAnimator;
import android.widget.ImageView;

import com.uc.base.util.device.DeviceInfo;
import com.uc.videoflow.business.comment2.VideoItemView;

final class FadeUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	final ImageView imageView;
	final FadeTransition fade;

	FadeUpdateListener(FadeTransition f, ImageView iv) {
		this.fade = f;
		this.imageView = iv;
	}

	public final void onAnimationUpdate(ValueAnimator animation) {
		float fraction = animation.getAnimatedFraction();
		int alpha = (int) (255.0f * fraction);
		// Shifting the alpha into the top byte gives black at that alpha. Fraction 1 gives 255 <<
		// 24, which is opaque black.
		int color = alpha << 24;
		this.fade.maskView.setBackgroundColor(color);
		
		((VideoItemView) this.fade.videoItem).bottomLayout.setAlpha(1.0f - fraction);
		
		int top;
		if (this.fade.slideUp) {
			// With topEdge 420, travel 360 and statusBarHeight 60, fraction 0.5 gives 240, and the
			// result is clamped so it stops at 60.
			top = (int) Math.max(this.fade.topEdge - (this.fade.travel * fraction), this.fade.statusBarHeight);
		} else {
			top = (int) Math.min(this.fade.topEdge + (this.fade.travel * fraction), this.fade.statusBarHeight);
		}
		
		// With bottomEdge 1000, travelBottom 920, offset 0 and screenHeight 1920, fraction 0.5
		// gives 1460, and the result is capped at the screen height.
		int bottom = (int) Math.min(this.fade.bottomEdge + this.fade.offset + (this.fade.travelBottom * fraction), this.fade.screenHeight);
		
		// 裁剪top bar
		int width = DeviceInfo.screenWidth;
		this.fade.clipRect.set(0, top, width, bottom);
		
		// top bar
		if (this.fade.slideUp) {
			((VideoItemView) this.fade.videoItem).videoView.setTranslationY(Math.max(top - this.fade.statusBarHeight, 0));
		} else {
			((VideoItemView) this.fade.videoItem).videoView.setTranslationY(Math.min(top - this.fade.statusBarHeight, 0));
		}
	
		// control bar
		((VideoItemView) this.fade.videoItem).controlBar.setTranslationY(Math.min(-(this.fade.screenHeight - bottom - this.fade.offset), 0));
		// The control bar and snapshot rise by the gap between the clip bottom and the screen
		// bottom. Bottom 1460 gives -460, and the shift reaches 0 once the clip touches the screen
		// bottom.
		this.imageView.setTranslationY(Math.min(-(this.fade.screenHeight - bottom - this.fade.offset), 0));
		((VideoItemView) this.fade.videoItem).setClipBounds(this.fade.clipRect);
		// Redraws the item so the new clip bounds and translations take effect.
		this.fade.videoItem.invalidate();
	}
}
