/*
 * Receives ShareManager's progress for one biz.share request: it shows the dialog when preparation
 * starts. Once the image file is ready or has failed, it builds ShareParams from the page's title,
 * content and source URL, posts MSG_SHARE and dismisses the dialog. The ready and failed paths
 * differ only in the path they pass on, and doShare attaches the file only when that path is
 * non-empty.
 */
package com.uc.videoflow.base.jsinject.api;

import android.os.Message;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.base.util.text.StringUtils;
import com.uc.framework.FrameworkManager;
import com.uc.framework.MessageIds;
import com.uc.videoflow.R;
import com.uc.videoflow.business.share.ShareManager;
import com.uc.videoflow.business.share.model.ShareParams;
import com.uc.videoflow.channel.widget.base.ShareDialog;

final class BizShareCallback implements ShareManager.ShareCallback {
    final BizJsHandler outer;
    final ShareDialog shareDialog;
    final String title;
    final String content;
    final String sourceUrl;

    BizShareCallback(BizJsHandler outer, ShareDialog shareDialog, String title, String content, String sourceUrl) {
        this.outer = outer;
        this.shareDialog = shareDialog;
        this.title = title;
        this.content = content;
        this.sourceUrl = sourceUrl;
    }

    @Override
    public void onPrepare() {
        shareDialog.show();
    }

    @Override
    public void onFileReady(String path) {
        // The share is posted before dismiss, so the dialog stays up until the message has been
        // sent.
        doShare(path);
        shareDialog.dismiss();
    }

    @Override
    public void onFileFailed(String path) {
        doShare(path);
        shareDialog.dismiss();
    }

    /**
     * Builds the share parameters and dispatches the share message.
     */
    private void doShare(String path) {
        ShareParams shareParams = ShareParams.create();
        shareParams.url = this.sourceUrl;
        shareParams.title = this.title;
        shareParams.content = this.content;
        shareParams.entranceType = 5;
        shareParams.imageSourceType = 3;
        shareParams.summary = ThemeUtil.getStringById(R.string.share_summary);
        shareParams.mimeType = "text/plain";
        shareParams.sourceType = 4;
        if (StringUtils.isNotEmpty(path)) {
            shareParams.mimeType = "image/*";
            shareParams.filePath = path;
        }
        shareParams.doodle = false;
        Message message = Message.obtain();
        message.what = MessageIds.MSG_SHARE;
        // The parameters travel as an Intent in message.obj, and arg1 is fixed at 1.
        message.obj = shareParams.toIntent();
        message.arg1 = 1;
        FrameworkManager.getInstance().sendMessage(message);
    }
}
