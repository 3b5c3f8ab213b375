/*
 * Builds the card from an event message, copying each of the four values only when it has the
 * expected type. Missing or mistyped values keep the defaults of null or -1, and a null message
 * yields a card with all defaults.
 */
package com.uc.videoflow.channel.widget.card;

import com.uc.feed.sdk.core.model.content.FeedItem;
import com.uc.videoflow.base.event.EventKeys;
import com.uc.videoflow.base.event.EventMessage;

/**
 * The card a dislike popup acts on: its feed item, channel, list position and how the channel
 * was entered.
 */
public final class CardData {
    public FeedItem item;
    public long channelId = -1L;
    public int position = -1;
    public int enterOp = -1;

    public static CardData fromMessage(EventMessage message) {
        CardData data = new CardData();
        if (message == null) {
            return data;
        }
        Object item = message.get(EventKeys.ITEM_DATA);
        if (item instanceof FeedItem) {
            data.item = (FeedItem) item;
        }
        Object channelId = message.get(EventKeys.CHANNEL_ID);
        if (channelId instanceof Long) {
            data.channelId = (Long) channelId;
        }
        Object position = message.get(EventKeys.POSITION);
        if (position instanceof Integer) {
            data.position = (Integer) position;
        }
        Object enterOp = message.get(EventKeys.KEY_ENTER_OP);
        if (enterOp instanceof Integer) {
            data.enterOp = (Integer) enterOp;
        }
        return data;
    }

    /**
     * The unique id is the feed item's id, or null when no item was set.
     */
    public final String getUniqueId() {
        return item != null ? item.getId() : null;
    }
}
