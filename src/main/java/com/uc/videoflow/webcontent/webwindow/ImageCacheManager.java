/*
 * Saves a network image into the image save directory. moveCachedImage copies the file that
 * InfoFlowImageLoader has cached for the URL; on success it posts a SaveImageTask that scans the
 * file and shows a tip. ImageLoadTask stores the outcome in loaded, and if the copy fails it falls
 * back to another loader whose listener renames the received file to the same path.
 */
package com.uc.videoflow.webcontent.webwindow;

import android.net.Uri;

import com.uc.base.system.StorageHelper;
import com.uc.base.util.assistant.TaskScheduler;
import com.uc.base.util.file.FileUtils;
import com.uc.videoflow.channel.shape.InfoFlowImageLoader;

import java.io.File;
import java.io.IOException;

public final class ImageCacheManager
{
	private static ImageCacheManager instance;
	/**
	 * 是否加载成功
	 */
	boolean loaded = false;
	public int imageCount;

	private ImageCacheManager() {
	}

	public static ImageCacheManager getInstance() {
		if (instance == null) {
			instance = new ImageCacheManager();
		}
		return instance;
	}

	final boolean moveCachedImage(String url) {
		boolean moved = false;
		InfoFlowImageLoader.getInstance();
		File srcFile = InfoFlowImageLoader.getCacheFile(url);
		// Returns false when nothing is cached for the URL or the copy throws.
		if (srcFile.exists()) {
			String targetPath = buildImagePath(url);
			try {
				FileUtils.copyFile(srcFile, new File(targetPath));
				notifyImageSaved(targetPath);
				moved = true;
			} catch (IOException e) {
			}
		}
		return moved;
	}

	final void notifyImageSaved(String path) {
		TaskScheduler.post(2, new SaveImageTask(this, path));
	}

	public static String buildImagePath(String url) {
		Uri uri = Uri.parse(url);
		String imageName = uri.getLastPathSegment();
		if (imageName != null) {
			imageName = new File(imageName).getName();
		}
		String filePath = StorageHelper.getImageSaveDir() + imageName;
		if (!filePath.endsWith(".png") && !filePath.endsWith(".jpg") && !filePath.endsWith(".jpeg") && !filePath.endsWith(".gif") && !filePath.endsWith(".tif") && !filePath.endsWith(".bmp")) {
			filePath += ".jpg";
		}
		return filePath;
	}
}
