package com.uc.videoflow.channel.widget.humorous;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.videoflow.R;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.channel.widget.image.FadeImageView;
import com.uc.videoflow.channel.widget.image.ImageWidget;

/**
 * Image cell that stacks a static cover image, an ImageLoaderView media area with a GifView
 * inside, and a loading image. setImageUrl passes the URL to the cover and the loader. When the
 * GifView finishes or cannot play, the loader is switched to an HtmlImageView that loads the
 * cached file straight away.
 */
public final class ImageCardView extends FrameLayout implements GifView.GifFinishListener {
	/**
	 * Chooses how setImageUrl treats the cover image; nothing in this class changes it from 0.
	 */
	private int state = 0;
	private String url;
	ImageWidget imageHolder;
	ImageView loadingView;
	HumorousMediaWidget imageWidget;
	/**
	 * Holds the GifView that this class also registers as its finish listener.
	 */
	private GifView gifListener;
	private HtmlImageView gifView;
	private EventListener listener;
	
	public ImageCardView(Context context, EventListener listener) {
		super(context);
		this.listener = listener;
		imageHolder = new FadeImageView(new ImageView(context));
		int width = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_item_small_image_width);
		int height = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_item_small_image_height);
		imageHolder.setSize(width, height);
		if (imageHolder.getImageView() != null) {
			imageHolder.getImageView().setScaleType(ImageView.ScaleType.CENTER_CROP);
			addView(imageHolder.getImageView(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER_VERTICAL));
		}
		imageWidget = new ImageLoaderView(getContext(), this.listener);
		gifListener = new GifView(context, this);
		imageWidget.setMedia(gifListener, false);
		
		if (imageWidget.getContentView() != null) {
			addView(imageWidget.getContentView(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		
		loadingView = new ImageView(context);
		addView(loadingView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER_VERTICAL));
	}

	public final void setImageUrl(String url) {
		this.url = url;
		// States 0 and 1 always pass the URL on. State 2 leaves everything alone when the
		// non-empty URL equals the cover's current one; otherwise it clears the cover and passes
		// the URL only to the loader.
		switch (state) {
		case 0:
		case 1:
			imageHolder.setUrl(url);
			imageWidget.setTitleText(url);
			break;
		case 2:
			if (!TextUtils.isEmpty(this.url) && this.url.equals(imageHolder.getUrl())) {
				break;
			}
			imageHolder.setUrl(null);
			imageWidget.setTitleText(url);
			break;
		default:
			break;
		}
		// setMedia ignores a holder that is already active. After onGifFinished has installed the
		// HtmlImageView, this switches back to the GifView and resets the loader to idle.
		imageWidget.setMedia(gifListener, false);
	}
	
	@Override
	public void onGifFinished() {
		// One HtmlImageView is created lazily and reused for every later fallback.
		if (gifView == null) {
			gifView = new HtmlImageView(getContext());
		}
		
		// loadImage true makes the loader read the cached file for its current URL and show it as
		// loaded.
		imageWidget.setMedia(gifView, true);
	}
}
