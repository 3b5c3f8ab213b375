/*
 * Reorders the channel list after ChannelManager loads it, then hands the new order to the message
 * dispatcher to be saved. Channel 10016 and the channels matched against the collected interest
 * items move to the front in their original order, and all others follow in theirs. The save is
 * queued as MSG_SAVE_CHOSEN_CHANNELS, and ResultCallback forwards the saved list to InterestGuide
 * as MSG_CHANNELS_UPDATED.
 */
package com.uc.videoflow.business.newuserguide;

import android.os.Message;

import com.uc.a.a.a.channel.ChannelListListener;
import com.uc.a.a.a.channel.ChannelManager;
import com.uc.a.a.a.channel.ListCallback;
import com.uc.feed.sdk.core.common.store.SignerProvider;
import com.uc.infoflow.sdk.core.model.channel.ChannelItem;
import com.uc.a.a.a.message.MessageDispatcher;
import com.uc.a.a.a.message.MessagePayload;
import com.uc.videoflow.business.newuserguide.interest.InterestItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class SubscribeListCallback implements ChannelListListener {
    final InterestGuide owner;
    final List selected;

    SubscribeListCallback(InterestGuide owner, List selected) {
        this.owner = owner;
        this.selected = selected;
    }

    @Override
    public final void onChannelsChanged(List channelList) {
        // A null or empty list does nothing: no save and no key removal.
        if ((channelList != null) && (channelList.size() > 0)) {
            List chooses = new ArrayList();
            List rejected = new ArrayList();
            for (int i = 0; i < channelList.size(); i++) {
                if (((ChannelItem) channelList.get(i)).id == 10016L) {
                    chooses.add(channelList.get(i));
                } else {
                    boolean containsChannel = containsChannelId(((ChannelItem) channelList.get(i)).id, selected);
                    if (containsChannel) {
                        chooses.add(channelList.get(i));
                    } else {
                        rejected.add(channelList.get(i));
                    }
                }
            }
            // Stable partition: e.g. ids [5, 10016, 7, 9] with only 7 matched give [10016, 7, 5,
            // 9].
            chooses.addAll(rejected);
            ChannelManager channelManager = ChannelManager.getInstance();
            ResultCallback resultCallback = new ResultCallback(this);
            MessageDispatcher messageDispatcher = MessageDispatcher.getInstance();
            ListCallback listCallback = new ListCallback(channelManager, resultCallback);
            MessagePayload payload = new MessagePayload();
            payload.listener = listCallback;
            payload.list = chooses;
            Message message = Message.obtain();
            message.what = MessageDispatcher.MSG_SAVE_CHOSEN_CHANNELS;
            message.obj = payload;
            // The payload travels in obj and LIST_VIDEO in arg1; ListCallback wraps ResultCallback
            // together with the ChannelManager.
            message.arg1 = MessageDispatcher.LIST_VIDEO;
            messageDispatcher.handler.sendMessage(message);
            // The entry under this key is removed, if present, only after the save has been
            // queued.
            if (SignerProvider.getInstance().getStore().contains("7710A756831F452EBE7130D3D41C8F1C")) {
                SignerProvider.getInstance().getStore().remove("7710A756831F452EBE7130D3D41C8F1C");
            }
        }
    }

    /**
     * True at the first item whose timestamp is positive and equal to channelId; items with a zero
     * or negative timestamp never match, and an empty list gives false.
     */
    private static boolean containsChannelId(long channelId, List interestList) {
        boolean contains = false;
        for (Iterator iterator = interestList.iterator(); iterator.hasNext(); ) {
            InterestItem interest = (InterestItem) iterator.next();
            if ((interest.timestamp > 0L) && (channelId == interest.timestamp)) {
                contains = true;
                break;
            }
        }
        return contains;
    }
}
