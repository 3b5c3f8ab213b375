/*
 * Links one share request to its progress dialog. The dialog is shown when preparation starts.
 * When the file step ends, whether it worked or failed, the host shares with the stored title, url
 * and platform plus the reported path, and the dialog is dismissed.
 */
package com.uc.videoflow.channel.action;

import com.uc.videoflow.business.share.ShareManager;
import com.uc.videoflow.channel.widget.base.ShareDialog;

final class ShareResultCallback implements ShareManager.ShareCallback {
    
    final InfoFlowEventHandler host;
    final ShareDialog dialog;
    final String title;
    final String url;
    final String platform;

    ShareResultCallback(InfoFlowEventHandler infoFlowEventHandler, ShareDialog shareDialog, String title, String url, String platform) {
        this.host = infoFlowEventHandler;
        this.dialog = shareDialog;
        this.title = title;
        this.url = url;
        this.platform = platform;
    }

    @Override // com.uc.videoflow.business.share.ShareManager.ShareCallback
    public final void onPrepare() {
        this.dialog.show();
    }

    @Override // com.uc.videoflow.business.share.ShareManager.ShareCallback
    public final void onFileReady(String filePath) {
        // Sharing starts before the dialog is dismissed.
        InfoFlowEventHandler.shareToTarget(this.host, this.title, this.url, filePath, this.platform);
        this.dialog.dismiss();
    }

    @Override // com.uc.videoflow.business.share.ShareManager.ShareCallback
    public final void onFileFailed(String filePath) {
        // A failure takes exactly the same path as success: the reported path is passed on, and
        // the dialog is dismissed.
        InfoFlowEventHandler.shareToTarget(this.host, this.title, this.url, filePath, this.platform);
        this.dialog.dismiss();
    }
}
