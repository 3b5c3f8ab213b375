/*
 * Runs when the channel manager reports the list produced by ChannelActionHandler for event 210.
 * It stores a tip for the added channel, sends the new list to the parent as event 204 and shows
 * the added-channel toast. It then hides the toolbar of the open single-channel page, if any, runs
 * the visible-item filter on both the old and the new list, and finally sends event 206 to the
 * parent. All its state is fixed at construction: the handler, the channel id and the two lists.
 */
package com.uc.videoflow.channel.action;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.ui.widget.tip.TipManager;
import com.uc.a.a.a.channel.ChannelListListener;
import com.uc.a.a.a.channel.ChannelTipsStore;
import com.uc.videoflow.R;
import com.uc.videoflow.base.event.EventKeys;
import com.uc.videoflow.base.event.EventMessage;
import com.uc.videoflow.channel.shape.DrawableUtils;

import java.util.List;

final class ChannelAddCallback implements ChannelListListener {
    
    final ChannelActionHandler owner;
    final long channelId;
    final List oldList;
    final List newList;

    ChannelAddCallback(ChannelActionHandler channelActionHandler, long channelId, List oldList, List newList) {
        this.owner = channelActionHandler;
        this.channelId = channelId;
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override // com.uc.a.a.a.channel.ChannelListListener
    public final void onChannelsChanged(List list) {
        ChannelTipsStore.addTip(this.channelId);
        EventMessage message = EventMessage.obtain();
        // The parent must read the list during the call, because the message is recycled right
        // after it returns.
        message.put(EventKeys.CHANNEL_LIST, list);
        this.owner.parentCallback.handleEvent(204, message, null);
        message.recycle();
        TipManager.getInstance().showTip(ThemeUtil.getStringById(R.string.infoflow_aready_add_channel_tips), 0);
        SingleChannelUiManager singleChannelUiManager = this.owner.channelManager;
        // No single-channel page may be open, in which case there is no toolbar to hide.
        if (singleChannelUiManager.currentChannel != null) {
            singleChannelUiManager.currentChannel.hideToolbar();
        }
        DrawableUtils.filterVisibleItems(this.oldList);
        DrawableUtils.filterVisibleItems(this.newList);
        EventMessage result = EventMessage.obtain();
        // The parent receives a result holder, which is recycled without being read here.
        this.owner.parentCallback.handleEvent(206, null, result);
        result.recycle();
    }
}
