/*
 * Reacts only to scroll state changes, comparing the owner's items with the list's last visible
 * position; continuous scroll updates are ignored.
 */
package com.uc.videoflow.business.overlay;

import android.widget.AbsListView;

import com.uc.videoflow.base.event.EventMessage;
import com.uc.videoflow.business.wemedia.card.model.ChatMoreCard;
import com.uc.videoflow.business.wemedia.base.EventKeys;

final class WeMediaScrollListener implements AbsListView.OnScrollListener {
    final WeMediaListView owner;

    WeMediaScrollListener(WeMediaListView listView) {
        owner = listView;
    }

    @Override
    public final void onScrollStateChanged(AbsListView listView, int scrollState) {
        int lastVisibleItem = listView.getLastVisiblePosition();
        int count = owner.items.size();

        // An empty list is skipped, so index -1 is never read. Otherwise count becomes the last
        // index; e.g. 10 items give 9, which must equal the last visible position.
        if (count > 0) {
            count--;

            // Request more when scrolling stops on a trailing "more" card.
            if (count == lastVisibleItem && scrollState == SCROLL_STATE_IDLE) {
                Object last = owner.items.get(lastVisibleItem);
                if (last instanceof ChatMoreCard) {
                    EventMessage m = EventMessage.obtain();
                    m.put(EventKeys.KEY_MEDIA_ID, owner.mediaId);
                    // Event 22 sends the owner's media id with followed set to false. It fires
                    // again on every idle stop that ends at that card.
                    m.put(EventKeys.KEY_FOLLOWED, false);
                    owner.eventDispatcher.dispatch(22, m, null);
                    m.recycle();
                }
            }
        }
    }

    @Override
    public final void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
