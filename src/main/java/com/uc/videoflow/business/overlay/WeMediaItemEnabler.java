/*
 * Decides for each row whether the list treats it as tappable. Placeholder, text, video and
 * channel cards need a non-empty item id, link cards need a non-empty link, and every other card
 * type is disabled.
 */
package com.uc.videoflow.business.overlay;

import com.uc.base.util.list.ListCallbacks;
import com.uc.base.util.text.StringUtils;
import com.uc.videoflow.business.wemedia.card.model.ChatCard;
import com.uc.videoflow.business.wemedia.card.model.ChatChannelCard;
import com.uc.videoflow.business.wemedia.card.model.ChatLinkCard;
import com.uc.videoflow.business.wemedia.card.model.ChatPlaceholderCard;
import com.uc.videoflow.business.wemedia.card.model.ChatTextCard;
import com.uc.videoflow.business.wemedia.card.model.ChatVideoCard;

final class WeMediaItemEnabler implements ListCallbacks.ItemEnabler {
    final WeMediaListView owner;

    WeMediaItemEnabler(WeMediaListView listView) {
        owner = listView;
    }

    @Override
    public final boolean isEnabled(int position) {
        // Reads the owner's items by position, the same list the provider supplies, so the
        // positions line up.
        ChatCard card = (ChatCard) owner.items.get(position);

        if (card instanceof ChatPlaceholderCard || card instanceof ChatTextCard) {
            return StringUtils.isNotEmpty(card.itemId);
        } else if (card instanceof ChatVideoCard) {
            return StringUtils.isNotEmpty(card.itemId);
        } else if (card instanceof ChatChannelCard) {
            return StringUtils.isNotEmpty(card.itemId);
        } else if (card instanceof ChatLinkCard) {
            // Link cards are judged by their link, not by their item id.
            return StringUtils.isNotEmpty(((ChatLinkCard) card).link);
        } else {
            return false;
        }
    }
}
