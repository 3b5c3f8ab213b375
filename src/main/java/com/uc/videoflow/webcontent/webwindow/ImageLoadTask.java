/*
 * Saves an image off the caller's path. It first copies the cached file and records the result in
 * the manager's loaded flag. If that fails, it passes the URL to another loader together with an
 * ImageLoadListener, which renames the received file to the save path.
 */
package com.uc.videoflow.webcontent.webwindow;

import android.graphics.Bitmap;

import com.c.a.b.c_2;

/**
 * 加载图片
 */
final class ImageLoadTask implements Runnable
{
	final ImageCacheManager manager;
	final String url;
	final boolean retryEnabled;

	ImageLoadTask(ImageCacheManager manager, String url, boolean retryEnabled) {
		this.manager = manager;
		this.url = url;
		this.retryEnabled = true;
	}

	@Override
	public final void run() {
		manager.loaded = manager.moveCachedImage(url);

		if (!manager.loaded && retryEnabled) {
			ImageCacheManager mgr = manager;
			String imageUrl = url;
			c_2.a builder = new c_2.a().a(Bitmap.Config.RGB_565);
			builder.ln = true;
			c_2 options = builder.bD();

			ImageLoadListener listener = new ImageLoadListener(mgr);

			com.c.a.b.h.bF().a(imageUrl, options, listener);
		}
	}
}
