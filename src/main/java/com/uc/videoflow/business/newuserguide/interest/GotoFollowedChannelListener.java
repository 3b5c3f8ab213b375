/*
 * On a tap, dismisses the current tip and sends an OPEN_CHANNEL message to the framework with a
 * ShareData carrying channel id 315.
 */
package com.uc.videoflow.business.newuserguide.interest;

import android.os.Message;
import android.view.View;

import com.uc.framework.FrameworkManager;
import com.uc.framework.MessageIds;
import com.uc.framework.ui.widget.tip.TipManager;
import com.uc.videoflow.channel.action.ShareData;

/** Opens the "followed" channel (315) from the follow success tip and closes the prompt. */
final class GotoFollowedChannelListener implements View.OnClickListener {
    static final long FOLLOWED_CHANNEL_ID = 315L;

    final FollowGuidePopup popup;

    GotoFollowedChannelListener(FollowGuidePopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        TipManager.getInstance().dismissTip();
        ShareData shareData = new ShareData();
        shareData.channelId = FOLLOWED_CHANNEL_ID;
        // Message.obtain takes a message from the platform's pool, and the framework receives the
        // ShareData as obj with channelId as the only field set here.
        Message message = Message.obtain();
        message.what = MessageIds.OPEN_CHANNEL;
        message.obj = shareData;
        FrameworkManager.getInstance().sendMessage(message);
    }
}
