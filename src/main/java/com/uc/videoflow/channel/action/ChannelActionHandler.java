/*
 * Subscribes a channel by id when event 210 arrives. It copies the channel manager's list, finds
 * the channel, marks it subscribed, asks the parent for an insert position through event 203,
 * reinserts it there and hands the new list to updateChannels. A ChannelAddCallback carries the
 * follow-up work. Every other event goes to the parent listener. addChannel opens a single-channel
 * page through the SingleChannelUiManager built here, and that manager uses this handler as its
 * own listener, so events it does not handle come back here.
 */
package com.uc.videoflow.channel.action;

import android.content.Context;

import com.uc.framework.WindowStack;
import com.uc.a.a.a.channel.ChannelManager;
import com.uc.infoflow.sdk.core.model.channel.Channel;
import com.uc.videoflow.base.event.EventKeys;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.base.event.EventMessage;

import java.util.ArrayList;
import java.util.List;

public final class ChannelActionHandler implements EventListener {
    /**
     * Gets every event this handler does not consume. ChannelAddCallback also reads it directly.
     */
    EventListener parentCallback;
    /**
     * Built in the constructor with this handler as its listener. ChannelAddCallback reads its
     * current page.
     */
    SingleChannelUiManager channelManager;

    public ChannelActionHandler(Context context, WindowStack windowManager, EventListener parent) {
        parentCallback = parent;
        channelManager = new SingleChannelUiManager(context, windowManager, this);
    }

    /**
     * A null data is ignored. Otherwise the page is built from the share data's fields.
     */
    public final void addChannel(ShareData data) {
        if (data != null) {
            channelManager.addChannel(data.channelId, data.title, data.enableRefresh, data.isFollow, data.from);
        }
    }

    @Override
    public final boolean handleEvent(int eventId, EventMessage args, EventMessage result) {
        boolean handled;
        switch (eventId) {
            case 210:
                // With null args, event 210 is still consumed and returns true without doing
                // anything.
                if (args != null) {
                    // CHANNEL_ID must hold a Long, since unboxing a missing value throws
                    // NullPointerException.
                    long longValue = (Long) args.get(EventKeys.CHANNEL_ID);
                    List channels = ChannelManager.getInstance().getChannels();
                    // The edits are made on copy() results, and the manager's own list is kept as
                    // the old list for the callback.
                    List arrayList = new ArrayList();
                    for (Channel channel : (List<Channel>) channels) {
                        arrayList.add(channel.copy());
                    }
                    // Search from the end for the requested channel; an already subscribed one needs no change
                    Channel target = null;
                    for (int index = arrayList.size() - 1; index >= 0; index--) {
                        Channel candidate = (Channel) arrayList.get(index);
                        if (candidate.id == longValue) {
                            if (candidate.subscribed) {
                                return true;
                            }
                            // The channel is taken out so it can be reinserted where the parent
                            // says. For example, with six channels and the target at index 4, a
                            // parent answer of -1 puts it at min(3, 5) = 3.
                            arrayList.remove(candidate);
                            target = candidate;
                            break;
                        }
                    }
                    // When no channel matches, nothing is updated, but the event still counts as
                    // handled.
                    if (target != null) {
                        target.subscribed = true;
                        EventMessage indexResult = EventMessage.obtain();
                        // The parent must fill CHANNEL_INDEX for event 203, or the unboxing
                        // throws. A negative index inserts at 3, or at the end of a shorter list.
                        // An index above the list size makes add() throw.
                        this.parentCallback.handleEvent(203, null, indexResult);
                        int insertIndex = (Integer) indexResult.get(EventKeys.CHANNEL_INDEX);
                        indexResult.recycle();
                        arrayList.add(insertIndex < 0 ? Math.min(3, arrayList.size()) : insertIndex, target);
                        ChannelManager.getInstance().updateChannels(arrayList, new ChannelAddCallback(this, longValue, channels, arrayList));
                    }
                }
                handled = true;
                break;
            default:
                handled = false;
                break;
        }
        // For unhandled events, the parent's answer becomes this method's return value.
        if (!handled) {
            handled = this.parentCallback.handleEvent(eventId, args, result);
        }
        return handled;
    }
}
