package com.uc.videoflow.webcontent.webwindow;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;

import java.io.File;

final class ImageLoadListener implements com.c.a.b.a.d
{
	final ImageCacheManager manager;

	ImageLoadListener(ImageCacheManager manager) {
		this.manager = manager;
	}

	/**
	 * Moves the downloaded file to the save path. The scan and the success tip are posted only
	 * when the file existed and renameTo succeeded.
	 */
	@Override // com.c.a.b.a.d
	public final void b(String url, File file) {
		String path = ImageCacheManager.buildImagePath(url);
		if (file.exists() && file.renameTo(new File(path))) {
			manager.notifyImageSaved(path);
		}
	}

	@Override // com.c.a.b.a.d
	public final void t(int count) {
	}

	@Override
	public final void onLoadingFailed(String url, View view, FailReason reason) {
	}

	@Override
	public final void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public final void onLoadingComplete(String url, View view, Bitmap bitmap) {
	}

	@Override
	public final void onLoadingCancelled(String imageUri, View view) {
	}
}
