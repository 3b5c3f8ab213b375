/*
 * Applies a name picked in the constellation dialog to a named item and reports it. Only a
 * non-empty name that differs from the current one is set. It is then sent as event 235, with the
 * item and the card's channel id, through the handler's event listener.
 */
package com.uc.videoflow.channel.action;

import com.uc.base.util.text.StringUtils;
import com.uc.sdk.infoflow.core.model.item.NamedItem;
import com.uc.videoflow.base.event.EventKeys;
import com.uc.videoflow.base.event.EventMessage;
import com.uc.videoflow.channel.widget.item.ChannelItem;
import com.uc.videoflow.channel.widget.constellation.ConstellationDialog;

final class ChannelRenameCallback implements ConstellationDialog.OnConstellationSelectedListener {
    final InfoFlowEventHandler presenter;
    final NamedItem channel;
    final ChannelItem channelInfo;

    ChannelRenameCallback(InfoFlowEventHandler handler, NamedItem item, ChannelItem card) {
        this.presenter = handler;
        this.channel = item;
        this.channelInfo = card;
    }

    @Override
    public final void onSelected(String name) {
        if (!StringUtils.isEmpty(name) && !StringUtils.equals(channel.getName(), name)) {
            channel.setName(name);
            EventMessage message = EventMessage.obtain().put(EventKeys.NAMED_ITEM, channel);
            message.put(EventKeys.CHANNEL_ID, channelInfo.channelId);
            // The message is recycled right after this call, so the listener must not keep it past
            // handleEvent.
            presenter.mEventListener.handleEvent(235, message, null);
            message.recycle();
        }
    }
}
