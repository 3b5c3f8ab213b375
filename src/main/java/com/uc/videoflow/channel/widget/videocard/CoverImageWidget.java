/*
 * Forwards the image this cover view loads to its linked ScreenshotLayout, if one is set, both
 * when a drawable arrives and when the image is already loaded right after a URL is set.
 */
package com.uc.videoflow.channel.widget.videocard;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.uc.framework.resources.ThemeManager;
import com.uc.videoflow.channel.widget.image.InfoFlowItemView;
import com.uc.videoflow.channel.widget.image.ImageWidget.StateDrawables;
import com.uc.videoflow.channel.widget.image.ImageLoader.LoadState;

public final class CoverImageWidget extends InfoFlowItemView {
	/**
	 * May be null, and each place that pushes an image checks it first.
	 */
	ScreenshotLayout screenshot;
	
	public CoverImageWidget(Context context) {
		super(context);
	}

	@Override
	public final void applyTheme() {
		super.applyTheme();
		
		// All three states use the same theme color, so the initial, loading and error states look
		// alike.
		StateDrawables coverDrawables = new StateDrawables();
		coverDrawables.initDrawable = new ColorDrawable(ThemeManager.getInstance()
				.strings.getColor("video_widget_image_state_color"));
		coverDrawables.loadingDrawable = new ColorDrawable(ThemeManager.getInstance()
				.strings.getColor("video_widget_image_state_color"));
		coverDrawables.errorDrawable = new ColorDrawable(ThemeManager.getInstance()
				.strings.getColor("video_widget_image_state_color"));
		setStateDrawables(coverDrawables);
	}

	@Override
	public final void onDrawable(Drawable drawable) {
		// A null drawable is ignored, so the screenshot keeps whatever image it already has.
		if (drawable != null && screenshot != null) {
			screenshot.setImage(drawable);
		}
	}
	
	@Override
	public final void setUrl(String url) {
		super.setUrl(url);
		// Covers an image that is already in the SUCCESS state once super.setUrl returns. It
		// copies the drawable only when the screenshot has none, so an image set earlier is kept.
		if (imageWidget.getState() == LoadState.SUCCESS) {
			if (screenshot != null && screenshot.image == null) {
				screenshot.setImage(imageWidget.getImageView().getDrawable());
			}
		}
	}
}
