package com.uc.videoflow.channel.widget.humorous;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.uc.infoflow.sdk.core.util.ThreadManager;
import com.uc.base.util.text.StringUtils;
import com.uc.videoflow.channel.shape.InfoFlowImageLoader;
import com.uc.videoflow.channel.widget.humorous.ImageLoaderView.LoadState;

import java.io.File;

/**
 * Click handler for an ImageLoaderView that starts loading only while the view is idle. It plays a
 * cached file at once through a FileLoadTask, or else downloads the image and shows a spinning
 * loading image.
 */
final class ImageClickListener implements View.OnClickListener {
	final ImageLoaderView owner;

	ImageClickListener(ImageLoaderView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		if (owner.state == LoadState.STATE_IDLE) {
			ImageLoaderView izView = ImageClickListener.this.owner;

			// This repeats the idle check above, so only idle clicks reach here.
			if (izView.state == LoadState.STATE_IDLE) {
				izView.staticImage.setVisibility(View.GONE);
				InfoFlowImageLoader l = InfoFlowImageLoader.getInstance();
				// A cached file is handed to FileLoadTask on queue 0; this path does not switch
				// the view to the loading state.
				File cacheFile = l.getCacheFile(izView.mUrl);
				if (null != cacheFile && cacheFile.exists()) {
					ThreadManager.post(0, new FileLoadTask(izView, cacheFile));
				} else {
					CoverImageLoader loader = izView.loader;
					// An empty URL skips the download, but the spinner and loading state are still
					// set, and onFileReady then ignores everything because it needs a non-empty
					// URL.
					if (!StringUtils.isEmpty(izView.mUrl)) {
						InfoFlowImageLoader.getInstance().download(loader, loader.mUrl, loader.imageOptions, 3);
					}
					// One full turn about the image centre every 1000 ms at constant speed;
					// setState clears it on idle or loaded.
					Animation rotateAnimation = new RotateAnimation(0, 360, 
							Animation.RELATIVE_TO_SELF, 0.5f,
							Animation.RELATIVE_TO_SELF, 0.5f);
					LinearInterpolator interpolator = new LinearInterpolator();
					rotateAnimation.setInterpolator(interpolator);
					rotateAnimation.setRepeatMode(Animation.RESTART);
					rotateAnimation.setRepeatCount(Animation.INFINITE);  // 设置重复次数
					rotateAnimation.setDuration(1000);
					izView.loadingImage.startAnimation(rotateAnimation);
					// onFileReady acts only in this state, so a finished download is shown only
					// after this click.
					izView.setState(LoadState.STATE_LOADING);
				}
			}
			
			// Event 117 is sent on every idle click, whichever load path was taken.
			if (null != izView.listener) {
				izView.listener.onEvent(117,
						null, null);
			}
		}
	}
}
