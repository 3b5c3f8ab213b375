/*
 * Turns a tap on a channel tile into event 46 carrying the channel id and name, sent to the grid's
 * listener.
 */
package com.uc.videoflow.business.humorgif.ui;

import android.view.View;
import android.widget.AdapterView;

import com.uc.videoflow.base.event.EventKeys;
import com.uc.videoflow.base.event.EventMessage;
import com.uc.videoflow.business.gif.offline.ChannelItem;

final class GifItemClickListener implements AdapterView.OnItemClickListener {
    final GifGridView owner;

    GifItemClickListener(GifGridView owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // A null list or an out-of-range position yields no item, so nothing is sent.
        ChannelItem item = owner.adapter.items == null ? null : position < 0 || position >= owner.adapter.items.size() ? null : (ChannelItem) owner.adapter.items.get(position);
        if (item != null) {
            EventMessage event = EventMessage.obtain();
            event.put(EventKeys.CHANNEL_ID, item.channelId);
            event.put(EventKeys.CHANNEL_NAME, item.name);
            owner.listener.handleEvent(46, event, null);
            // The message is recycled right after handleEvent returns, so the listener must copy
            // anything it keeps.
            event.recycle();
        }
    }
}
