/*
 * Tells the list adapter which rows in SubscribeListView's items are enabled for tapping, deciding
 * from each ChatCard's type and content.
 */
package com.uc.videoflow.business.subscribe.ui;

import com.uc.base.util.list.SimpleListAdapter;
import com.uc.base.util.text.StringUtils;
import com.uc.videoflow.business.wemedia.card.model.ChatAdCard;
import com.uc.videoflow.business.wemedia.card.model.ChatArticleCard;
import com.uc.videoflow.business.wemedia.card.model.ChatCard;
import com.uc.videoflow.business.wemedia.card.model.ChatPlaceholderCard;
import com.uc.videoflow.business.wemedia.card.model.ChatTextCard;
import com.uc.videoflow.business.wemedia.card.model.ChatTitleCard;
import com.uc.videoflow.business.wemedia.card.model.ChatVideoCard;

final class ItemEnabledChecker implements SimpleListAdapter.EnabledChecker {
    final SubscribeListView owner;

    ItemEnabledChecker(SubscribeListView subscribeListView) {
        owner = subscribeListView;
    }

    @Override
    public final boolean isEnabled(int position) {
        ChatCard chatCard = (ChatCard) owner.items.get(position);
        // Placeholder and text cards, like article and video cards, are enabled only with a
        // non-empty cardId; title cards need a non-empty title, WemediaItem rows are always
        // enabled, and of the remaining types only ChatAdCard is. For example, an article card
        // with an empty cardId is disabled.
        return !(chatCard instanceof ChatPlaceholderCard) && !(chatCard instanceof ChatTextCard)
                ? (chatCard instanceof ChatArticleCard) ? StringUtils.isNotEmpty(chatCard.cardId)
                : (chatCard instanceof ChatVideoCard) ? StringUtils.isNotEmpty(chatCard.cardId)
                : (chatCard instanceof ChatTitleCard) ? StringUtils.isNotEmpty(((ChatTitleCard) chatCard).title)
                : (chatCard instanceof WemediaItem) ? true : (chatCard instanceof ChatAdCard)
                : StringUtils.isNotEmpty(chatCard.cardId);
    }
}
