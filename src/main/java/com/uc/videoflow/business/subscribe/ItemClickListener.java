/*
 * Turns taps on the subscription list into events sent through the page's listener, plus a
 * subscribe-management stat. The item's type picks the event: type 1 sends event 369 carrying the
 * item name with stat code 1, and type 0 sends event 381 carrying a bundle of id, name and avatar
 * URL with stat code 2. Any other type, or a null entry, does nothing.
 */
package com.uc.videoflow.business.subscribe;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.uc.infoflow.sdk.core.model.subscribe.SubscribeItem;
import com.uc.videoflow.base.event.EventKeys;
import com.uc.videoflow.base.event.EventMessage;
import com.uc.videoflow.base.stat.SubscribeStat;

final class ItemClickListener implements AdapterView.OnItemClickListener {
    final SubscribeListView page;

    
    ItemClickListener(SubscribeListView subscribelistview) {
        page = subscribelistview;
    }

    
    public final void onItemClick(AdapterView adapterview, View view, int position, long id) {
        // the list has a header row, so positions are shifted by one
        SubscribeItem item = page.adapter.getEntry(position - 1);
        EventMessage eventmessage;
        if (item != null) {
            if (item.type == 1) {
                eventmessage = EventMessage.obtain();
                eventmessage.put(EventKeys.KEY_NAME, item.name);
                page.listener.onEvent(369, eventmessage, null);
                // The message is recycled as soon as onEvent returns, so a listener must copy what
                // it needs rather than keep the message.
                eventmessage.recycle();
                SubscribeStat.reportSubscribeManage("1");
            } else if (item.type == 0) {
                // The id travels under the key wm_id, next to the name and avatar URL.
                Bundle bundle = new Bundle();
                bundle.putString("wm_id", item.id);
                bundle.putString("name", item.name);
                bundle.putString("avatar_url", item.avatarUrl);
                eventmessage = EventMessage.obtain();
                eventmessage.put(EventKeys.KEY_SUBSCRIBE_INFO, bundle);
                page.listener.onEvent(381, eventmessage, null);
                eventmessage.recycle();
                SubscribeStat.reportSubscribeManage("2");
            }
        }
    }
}
