/*
 * Handles taps on list rows. Text, video and channel cards report their item id, and a link card
 * reports its link. Any of these then locks clicks for 500 ms and announces the tapped card with
 * its position. Cards of any other type are ignored, with no lock and no event.
 */
package com.uc.videoflow.business.overlay;

import android.view.View;
import android.widget.AdapterView;

import com.uc.videoflow.base.event.EventMessage;
import com.uc.videoflow.business.wemedia.card.model.ChatCard;
import com.uc.videoflow.business.wemedia.card.model.ChatChannelCard;
import com.uc.videoflow.business.wemedia.card.model.ChatLinkCard;
import com.uc.videoflow.business.wemedia.card.model.ChatTextCard;
import com.uc.videoflow.business.wemedia.card.model.ChatVideoCard;
import com.uc.videoflow.business.wemedia.base.EventKeys;

final class WeMediaItemClickListener implements AdapterView.OnItemClickListener {
    final WeMediaListView owner;

    WeMediaItemClickListener(WeMediaListView listView) {
        owner = listView;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // Taps are dropped while locked. Only the posted unlock task clears the lock, so at most
        // one unlock is ever pending.
        if (owner.itemClickLocked) {
            return;
        }

        // The position indexes the owner's items directly, the same list the items provider gives
        // the list view.
        ChatCard card = (ChatCard) owner.items.get(position);
        boolean lock = false;
        boolean click = false;

        if (card instanceof ChatTextCard) {
            owner.sendItemOpened(card.itemId);
            lock = click = true;
        } else if (card instanceof ChatVideoCard) {
            owner.sendItemOpened(card.itemId);
            lock = click = true;
        } else if (card instanceof ChatChannelCard) {
            owner.sendItemOpened(card.itemId);
            lock = click = true;
        } else if (card instanceof ChatLinkCard) {
            String link = ((ChatLinkCard) card).link;

            EventMessage m = EventMessage.obtain();
            // Event 15 carries the link, with the extra explicitly set to null.
            m.put(EventKeys.KEY_EXTRA, null);
            m.put(EventKeys.KEY_LINK, link);
            owner.eventDispatcher.dispatch(15, m, null);
            m.recycle();
            lock = click = true;
        }

        // Ignore further clicks until the unlock task runs.
        if (lock) {
            owner.itemClickLocked = true;
            owner.handler.postDelayed(owner.unlockRunnable, 500);
        }

        // Event 50 follows the type-specific event and carries the card and its position.
        if (click) {
            EventMessage m = EventMessage.obtain();
            m.put(EventKeys.KEY_CARD, card);
            m.put(EventKeys.KEY_POSITION, position);
            owner.eventDispatcher.dispatch(50, m, null);
            m.recycle();
        }
    }
}
