/*
 * Receives the saved channel list from ListCallback. It forwards the list as the obj of
 * MSG_CHANNELS_UPDATED through the owning InterestGuide's messageDispatcher, with no delay.
 */
package com.uc.videoflow.business.newuserguide;

import android.os.Message;

import com.uc.a.a.a.channel.ChannelListListener;
import com.uc.framework.MessageIds;

import java.util.List;

final class ResultCallback implements ChannelListListener {
    final SubscribeListCallback parent;

    ResultCallback(SubscribeListCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void onChannelsChanged(List channelList) {
        Message msg = Message.obtain();
        msg.what = MessageIds.MSG_CHANNELS_UPDATED;
        msg.obj = channelList;
        parent.owner.messageDispatcher.sendMessageDelayed(msg, 0L);
    }
}
