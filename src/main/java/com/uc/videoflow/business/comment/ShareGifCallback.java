/*
 * Turns a loaded GIF into a share request. It builds ShareParams from the stored strings and
 * attaches the cached image file when the loader has one. The resulting intent goes out as
 * MSG_SHARE through the controller's dispatcher, and the waiting dialog is then dismissed. Without
 * a cached file, the share is sent as plain text.
 */
package com.uc.videoflow.business.comment;

import android.os.Message;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.base.util.text.StringUtils;
import com.uc.framework.MessageIds;
import com.uc.framework.core.MessageDispatcher;
import com.uc.videoflow.R;
import com.uc.videoflow.business.gif.offline.GifCacheLoader.ReadyCallback;
import com.uc.videoflow.business.share.model.ShareParams;
import com.uc.videoflow.channel.shape.InfoFlowImageLoader;
import com.uc.videoflow.channel.widget.base.ShareDialog;

final class ShareGifCallback implements ReadyCallback {
    final GifDetailController gifController;
    final String title;
    /**
     * As built by GifDetailController, this field holds the GIF's title and gifUrl holds its link.
     */
    final String pageUrl;
    final String gifUrl;
    final ShareDialog shareDialog;

    ShareGifCallback(GifDetailController controller, String title, String pageUrl, String gifUrl, ShareDialog dialog) {
        gifController = controller;
        this.title = title;
        this.pageUrl = pageUrl;
        this.gifUrl = gifUrl;
        shareDialog = dialog;
    }

    @Override
    public final void onReady(String url) {
        MessageDispatcher framework = gifController.mDispatcher;
        String title = this.title;
        String pageUrl = this.pageUrl;
        String gifUrl = this.gifUrl;
        InfoFlowImageLoader.getInstance();
        // Looks up the loader's cached file for the url that finished loading, which may be empty.
        String imageFilePath = InfoFlowImageLoader.getImagePathCache(url);
        
        ShareParams shareParams = ShareParams.create();
        shareParams.url = gifUrl;
        shareParams.title = title;
        shareParams.content = pageUrl;
        shareParams.entranceType = 2;
        shareParams.imageSourceType = 1;
        shareParams.summary = ThemeUtil.getStringById(R.string.share_summary);
        shareParams.mimeType = "text/plain";
        shareParams.sourceType = 6;
        // A non-empty cached path switches the mime type from "text/plain" to "image/gif" and
        // attaches that file.
        if (StringUtils.isNotEmpty(imageFilePath)) {
            shareParams.mimeType = "image/gif";
            shareParams.filePath = imageFilePath;
        }
        shareParams.doodle = false;
        
        Message msg = Message.obtain();
        msg.what = MessageIds.MSG_SHARE;
        msg.obj = shareParams.toIntent();
        msg.arg1 = 2;
        framework.sendMessage(msg, 0L);

        shareDialog.dismiss();
    }
}
