package com.uc.videoflow.webcontent.webwindow;

import android.graphics.Bitmap;
import android.view.View;

import com.c.a.b.a.a_2;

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

	@Override // com.c.a.b.a.d
	public final void a(String url, View view, a_2 reason) {
	}

	@Override // com.c.a.b.a.d
	public final void a(View view) {
	}

	@Override // com.c.a.b.a.d
	public final void a(String url, View view, Bitmap bitmap) {
	}

	@Override // com.c.a.b.a.d
	public final void bS() {
	}
}
