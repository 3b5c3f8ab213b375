package com.uc.videoflow.channel.widget.humorous;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.uc.base.system.ChatSection;
import com.uc.base.util.text.StringUtils;
import com.uc.base.util.temp.ThemeUtil;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.business.media.mediaplayer.FreeFlowHelper;
import com.uc.videoflow.channel.shape.InfoFlowImageLoader;

import java.io.File;

/**
 * Lazy loader for an animated image inside a FrameLayout. It shows a static play image while idle
 * and a loading image while loading, and adds the MediaHolder's view once loaded. setTitleText
 * sets the URL and may preload it on Wi-Fi, ImageClickListener starts loading, and
 * CoverImageLoader calls onFileReady with the result. setMedia must run before any state change,
 * because setState dereferences content.
 */
public final class ImageLoaderView implements CoverImageLoader.SaveCallback,
		HumorousMediaWidget {
	static final class LoadState {
		public static final int STATE_IDLE = 1;
		public static final int STATE_LOADING = 2;
		public static final int STATE_LOADED = 3;
	}

	FrameLayout container;
	MediaHolder content;
	CoverImageLoader loader;
	EventListener listener;
	String mUrl;
	/**
	 * Last size accepted by setSize; setMedia passes it to a new holder, and it stays 0 until a
	 * holder exists.
	 */
	private int mWidth;
	private int mHeight;
	int state;
	ImageView loadingImage;
	ImageView staticImage;

	public ImageLoaderView(Context context, EventListener listener) {
		this.listener = listener;
		loader = new CoverImageLoader(this);
		container = new FrameLayout(context);
		staticImage = new ImageView(context);
		container.addView(staticImage, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		loadingImage = new ImageView(context);
		container.addView(loadingImage, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		container.setOnClickListener(new ImageClickListener(this));
	}

	@Override
	public void setSize(int w, int h) {
		// Sizes are ignored, not stored, until a media holder is set.
		if (null != content) {
			mWidth = w;
			mHeight = h;
			content.setSize(mWidth, mHeight);
		}
	}

	@Override
	public View getContentView() {
		return container;
	}

	@Override
	public void setTitleText(String url) {
		// An empty URL is stored as is and resets to idle even when it is unchanged.
		if (StringUtils.isEmpty(url)) {
			mUrl = url;
			setState(LoadState.STATE_IDLE);
		} else {
			String freeFlowUrl = FreeFlowHelper.toFreeFlowUrl(url);
			// Only a changed URL, after conversion, resets the state and may start a preload; the
			// same URL again leaves a loaded image in place.
			if (!freeFlowUrl.equals(mUrl)) {
				mUrl = freeFlowUrl;
				setState(LoadState.STATE_IDLE);
				if (!StringUtils.isEmpty(freeFlowUrl)) {
					// The loader gets the converted URL converted a second time, and the cache
					// lookup and the download both use that value.
					String loaderUrl = loader.mUrl = FreeFlowHelper.toFreeFlowUrl(freeFlowUrl);
					InfoFlowImageLoader l = InfoFlowImageLoader.getInstance();
					File cacheFile = l.getCacheFile(loaderUrl);
					// Preload only when the file is not cached yet
					if (ChatSection.isWifi() && (cacheFile == null || !cacheFile.exists())) {
						InfoFlowImageLoader.getInstance().download(loader, loader.mUrl, loader.imageOptions, 3);
					}
				}
			}
		}
	}

	@Override
	public void onThemeChanged() {
		if (null != staticImage) {
			staticImage.setImageDrawable(ThemeUtil
					.getDrawable("infoflow_humorous_gif.png"));
		}
		
		if (null != loadingImage) {
			loadingImage.setImageDrawable(ThemeUtil
					.getDrawable("infoflow_humorous_gif_loading.png"));
		}
	}

	/**
	 * Idle and loading remove the media view; loaded adds it back and sends event 427 to the
	 * listener.
	 */
	final void setState(int newState) {
		state = newState;
		switch (state) {
		case LoadState.STATE_IDLE:
			container.removeView(content.getView());
			loadingImage.clearAnimation();
			loadingImage.setVisibility(View.GONE);
			staticImage.setVisibility(View.VISIBLE);
			break;
		case LoadState.STATE_LOADING:
			container.removeView(content.getView());
			loadingImage.setVisibility(View.VISIBLE);
			staticImage.setVisibility(View.GONE);
			break;
		case LoadState.STATE_LOADED:
			container.addView(content.getView());
			loadingImage.clearAnimation();
			loadingImage.setVisibility(View.GONE);
			staticImage.setVisibility(View.GONE);
			if (null != listener) {
				listener.onEvent(427, null, null);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onFileReady(String url, File file) {
		// Results for any URL other than the current one are dropped, so a download that finishes
		// after the URL changed does nothing.
		if (!StringUtils.isEmpty(mUrl) && mUrl.equals(url)) {
			// The file is used only while a click-started load is pending; a preload that finishes
			// while idle changes nothing.
			if (null != content && LoadState.STATE_LOADING == state) {
				if (file != null) {
					content.setImage(file);
					setState(LoadState.STATE_LOADED);
				}else {
					setState(LoadState.STATE_IDLE);
				}
			}
		}
	}

	@Override
	public void setMedia(MediaHolder hoder, boolean loadImage) {
		// Passing null or the current holder does nothing, which keeps the loaded state when the
		// same holder is set again.
		if (null != hoder && hoder != content) {
			if (null != content) {
				container.removeView(content.getView());
			}
			
			content = hoder;
			if (!loadImage) {
				setState(LoadState.STATE_IDLE);
			} else {
				InfoFlowImageLoader l = InfoFlowImageLoader.getInstance();
				// Reads the cached file for mUrl without checking that it exists, and marks the
				// view loaded regardless.
				File cacheFile = l.getCacheFile(mUrl);
				content.setSize(mWidth, mHeight);
				content.setImage(cacheFile);
				setState(LoadState.STATE_LOADED);
			}
		}
	}
}
