/*
 * Receives the header image for a FollowTitleBar and installs it as the bar's background. The
 * image is tinted with the overlay color, blended by the bar's current scrollRatio, so it matches
 * however far the header has scrolled.
 */
package com.uc.videoflow.webcontent.webwindow;

import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;

import com.uc.base.image.ImageRequest;
import com.uc.framework.resources.ThemeManager;
import com.uc.videoflow.channel.shape.DrawableUtils;

public final class ImageLoadCallback implements ImageRequest.Callback
{
	final FollowTitleBar titleBar;

	public ImageLoadCallback(FollowTitleBar titleBar) {
		this.titleBar = titleBar;
	}

	@Override
	public final void onLoaded(String imageUrl, Bitmap bitmap, ImageRequest imagePara) {
		// A null bitmap leaves the color background set by the title bar in place.
		if (bitmap != null) {
			titleBar.backgroundDrawable = new BitmapDrawable(bitmap);
			// 0x7f000000 is the same value as the bar's overlayColor, keeping this tint identical
			// to the one applyScrollRatio produces.
			titleBar.backgroundDrawable.setColorFilter(DrawableUtils.blendColor(0x7f000000, ThemeManager.getInstance().resources.getColor("default_background_color"), titleBar.scrollRatio), PorterDuff.Mode.SRC_ATOP);
			titleBar.backgroundView.setImageDrawable(titleBar.backgroundDrawable);
		}
	}

	@Override
	public final void onLoadStarted(String url) {
	}
}
