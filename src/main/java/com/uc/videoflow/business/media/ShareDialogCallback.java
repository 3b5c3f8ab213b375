/*
 * Drives the share dialog while a share image is prepared for one channel item. onPrepare shows
 * the manager's dialog. Once the image step ends, whether ready or failed, the item's title and
 * URL are sent with the image path as a share message through the manager's dispatcher, and then
 * the dialog is dismissed. The manager needs its dialog and dispatcher set before these callbacks
 * run.
 */
package com.uc.videoflow.business.media;

import com.uc.videoflow.business.share.ShareManager;
import com.uc.videoflow.channel.action.ShareMessageFactory;
import com.uc.videoflow.channel.widget.data.ChannelItem;

public final class ShareDialogCallback implements ShareManager.ShareCallback {
    final ChannelItem shareInfo;
    
    public ShareDialogCallback(VideoPlayManager manager, ChannelItem shareInfo) {
        this.manager = manager;
        this.shareInfo = shareInfo;
    }

    @Override
    public final void onPrepare() {
        manager.shareDialog.show();
    }

    @Override
    public final void onFileReady(String shareImgPath) {
        String text = shareInfo.title;
        String path = shareInfo.url;
        manager.dispatcher.sendMessage(ShareMessageFactory.buildShareMessage(text, path, shareImgPath), 0L);
        manager.shareDialog.dismiss();
    }

    @Override
    public final void onFileFailed(String shareImgPath) {
        String text = shareInfo.title;
        String path = shareInfo.url;
        manager.dispatcher.sendMessage(ShareMessageFactory.buildShareMessage(text, path, shareImgPath), 0L);
        manager.shareDialog.dismiss();
    }

    final VideoPlayManager manager;
}
