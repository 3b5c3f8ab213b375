/*
 * Builds share parameters for one picture and posts a share message to the framework; it is run
 * through the task scheduler. It picks a specific share target when a target id is given and one
 * matches. It then saves the bitmap to a file to attach and sends either a targeted or a generic
 * share message.
 */
package com.uc.videoflow.business.picview;

import android.graphics.Bitmap;
import android.os.Message;

import com.uc.base.system.BitmapSaver;
import com.uc.base.util.temp.ThemeUtil;
import com.uc.base.util.text.StringUtils;
import com.uc.framework.FrameworkManager;
import com.uc.framework.MessageIds;
import com.uc.videoflow.R;
import com.uc.videoflow.business.picview.detail.PicItem;
import com.uc.videoflow.business.share.ShareItemProvider;
import com.uc.videoflow.business.share.model.ShareParams;
import com.uc.videoflow.business.share.model.ShareTarget;

import java.io.File;
import java.util.Iterator;

final class ShareImageTask implements Runnable {
	final PicViewOpenHandler handler;
	final String targetId;
	final PicItem shareItem;
	final Bitmap shareBitmap;
	
	ShareImageTask(PicViewOpenHandler handler, String targetId, PicItem shareItem, Bitmap shareBitmap) {
		this.handler = handler;
		this.targetId = targetId;
		this.shareItem = shareItem;
		this.shareBitmap = shareBitmap;
	}

	@Override
	public final void run() {
		ShareTarget target;
		// Takes the first share item whose id contains targetId as a substring; an empty target id
		// or no match leaves target null.
		if (StringUtils.isNotEmpty(targetId)) {
			Iterator iterator = new ShareItemProvider().getShareItems().iterator();
			ShareTarget item;
			do {
				if (!iterator.hasNext()) {
					item = null;
					break;
				}
				item = (ShareTarget) iterator.next();
			} while (!item.id.contains(this.targetId));
			target = item;
		} else {
			target = null;
		}
		
		PicItem shareItem = this.shareItem;
		Bitmap shareBitmap = this.shareBitmap;
		ShareParams params = ShareParams.create();
		// An empty description falls back to a default share title string, while content keeps the
		// raw description, which may be empty or null.
		params.title = (StringUtils.isEmpty(shareItem.description) ? ThemeUtil
				.getStringById(R.string.share_title) : shareItem.description);
		params.mimeType = "image/*";
		params.content = shareItem.description;
		String imagePath = BitmapSaver.saveToFile(shareBitmap);
		// The file path is attached only when saving produced a path and that file exists;
		// otherwise the share goes out without an image file.
		if (!StringUtils.isEmpty(imagePath)) {
			File file = new File(imagePath);
			if (file.exists()) {
				params.filePath = file.getAbsolutePath();
			}
		}
		params.sourceType = 2;
		params.imageSourceType = 1;
		Message msg = Message.obtain();
		// With no target, the framework gets a generic share intent. With a target, the target id
		// is stored in the params and the intent is attached to the target object, which is sent
		// instead.
		if (target == null) {
			msg.what = MessageIds.MSG_SHARE;
			msg.obj = params.toIntent();
		} else {
			params.target = target.id;
			target.intent = params.toIntent();
			msg.what = MessageIds.MSG_SHARE_TO_TARGET;
			msg.obj = target;
		}
		msg.arg1 = 1;
		FrameworkManager.getInstance().sendMessage(msg);
	}
}
