/*
 * Handles taps on SubscribeListView rows by looking up the tapped ChatCard in the owner's items
 * list and sending a type-specific event through the owner's listener. Text, article and video
 * cards go through reportItemClick, title cards send event 15, WemediaItem headers send event 3
 * and ad cards send event 60. Each of these recognized cards then locks further clicks for 500 ms
 * through the owner's handler and ClickUnlocker, and reports a generic event 50 carrying the card
 * and its position.
 */
package com.uc.videoflow.business.subscribe.ui;

import android.view.View;
import android.widget.AdapterView;

import com.uc.videoflow.base.event.EventMessage;
import com.uc.videoflow.business.wemedia.base.EventKeys;
import com.uc.videoflow.business.wemedia.card.model.ChatAdCard;
import com.uc.videoflow.business.wemedia.card.model.ChatArticleCard;
import com.uc.videoflow.business.wemedia.card.model.ChatCard;
import com.uc.videoflow.business.wemedia.card.model.ChatTextCard;
import com.uc.videoflow.business.wemedia.card.model.ChatTitleCard;
import com.uc.videoflow.business.wemedia.card.model.ChatVideoCard;
import com.uc.videoflow.business.wemedia.model.ArticleCounter;

final class ItemClickListener implements AdapterView.OnItemClickListener {
    final SubscribeListView owner;

    ItemClickListener(SubscribeListView subscribeListView) {
        owner = subscribeListView;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // While locked, taps are dropped entirely, so a second tap within 500 ms does nothing.
        if (!owner.clickLocked) {
            // Both flags are set together for each recognized card type and left null for any
            // other, so an unknown card neither locks nor reports.
            Object reportClick;
            Object lockClicks;
            ChatCard chatCard = (ChatCard) owner.items.get(position);
            if (chatCard instanceof ChatTextCard) {
                owner.reportItemClick(chatCard.cardId, position);
                reportClick = 1;
                lockClicks = 1;
            } else if (chatCard instanceof ChatArticleCard) {
                owner.reportItemClick(chatCard.cardId, position);
                reportClick = 1;
                lockClicks = 1;
            } else if (chatCard instanceof ChatVideoCard) {
                owner.reportItemClick(chatCard.cardId, position);
                reportClick = 1;
                lockClicks = 1;
            } else if (chatCard instanceof ChatTitleCard) {
                String title = ((ChatTitleCard) chatCard).title;
                EventMessage obtain = EventMessage.obtain();
                obtain.put(EventKeys.KEY_SOURCE, null);
                obtain.put(EventKeys.KEY_TITLE, title);
                // The counter comes from the nearest WemediaItem above this row, or is null if
                // there is none.
                ArticleCounter findSectionItem = owner.findSectionItem(position);
                obtain.put(EventKeys.KEY_COUNTER, findSectionItem);
                owner.listener.handleEvent(15, obtain, null);
                // Each message is recycled as soon as handleEvent returns, so a handler has to
                // copy anything it needs later.
                obtain.recycle();
                reportClick = 1;
                lockClicks = 1;
            } else {
                if (chatCard instanceof WemediaItem) {
                    EventMessage obtain2 = EventMessage.obtain();
                    obtain2.put(EventKeys.KEY_COUNTER, ((WemediaItem) chatCard).item);
                    owner.listener.handleEvent(3, obtain2, null);
                    obtain2.recycle();
                    reportClick = 1;
                    lockClicks = 1;
                } else if (chatCard instanceof ChatAdCard) {
                    EventMessage obtain3 = EventMessage.obtain();
                    obtain3.put(EventKeys.KEY_TYPE, "3");
                    owner.listener.handleEvent(60, obtain3, null);
                    obtain3.recycle();
                    reportClick = 1;
                    lockClicks = 1;
                } else {
                    lockClicks = null;
                    reportClick = null;
                }
            }
            if (lockClicks != null) {
                // Setting the flag before posting the unlock means every tap is ignored until
                // ClickUnlocker runs on the handler's main looper.
                owner.clickLocked = true;
                owner.handler.postDelayed(owner.unlockRunnable, 500);
            }
            if (reportClick != null) {
                EventMessage obtain4 = EventMessage.obtain();
                obtain4.put(EventKeys.KEY_CARD, chatCard);
                obtain4.put(EventKeys.KEY_POSITION, position);
                owner.listener.handleEvent(50, obtain4, null);
                obtain4.recycle();
            }
        }
    }
}
