/*
 * Handles the two buttons of the traffic warning dialog that ShareClickListener shows before a
 * download. The left button only shows a cancellation tip. The right button records the
 * auto-switch as done and sends the item's video info through the host. Clicks on any other view
 * do nothing.
 */
package com.uc.videoflow.channel.action;

import android.view.View;

import com.uc.framework.ui.widget.dialog.VideoDialog;
import com.uc.framework.ui.widget.tip.TipManager;
import com.uc.videoflow.R;
import com.uc.videoflow.business.media.mediaplayer.FreeFlowHelper;
import com.uc.videoflow.channel.widget.item.ChannelItem;

final class DownloadCancelListener implements View.OnClickListener {
    
    final InfoFlowEventHandler host;
    final ChannelItem item;

    DownloadCancelListener(InfoFlowEventHandler infoFlowEventHandler, ChannelItem channelItem) {
        this.host = infoFlowEventHandler;
        this.item = channelItem;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (view.getId() == VideoDialog.leftButtonId) {
            TipManager.getInstance().showTip(this.host.mContext.getString(R.string.cancel_downloading), 0);
        } else if (view.getId() == VideoDialog.rightButtonId) {
            // The choice is recorded before the video info is sent.
            FreeFlowHelper.markAutoSwitchDone();
            InfoFlowEventHandler.sendVideoInfo(this.host, this.item);
        }
    }
}
