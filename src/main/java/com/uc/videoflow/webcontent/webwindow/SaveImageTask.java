/*
 * Runs after an image file is saved: it hands the path to SystemHelper.scanMediaFile, then shows
 * the save-success tip. ImageCacheManager.notifyImageSaved posts it through TaskScheduler.
 */
package com.uc.videoflow.webcontent.webwindow;

import com.uc.base.system.SystemHelper;
import com.uc.base.system.context.ContextHolder;
import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.ui.widget.tip.TipManager;
import com.uc.videoflow.R;

final class SaveImageTask implements Runnable
{
	final ImageCacheManager manager;
	final String path;

	SaveImageTask(ImageCacheManager manager, String path) {
		this.manager = manager;
		this.path = path;
	}

	@Override
	public final void run() {
		SystemHelper.getInstance();
		SystemHelper.scanMediaFile(ContextHolder.mContext, path);
		TipManager.getInstance().showTip(ThemeUtil.getStringById(R.string.image_save_success), 0);
	}
}
