package com.uc.videoflow.channel.widget.item;

import com.uc.feed.sdk.core.model.content.FeedItem;
import com.uc.videoflow.base.event.EventKeys;
import com.uc.videoflow.base.event.EventMessage;

/**
 * The item of a card event, copied out of the event message before the message is recycled: the
 * feed item, its position in the list, its channel, and its title and url.
 */
public final class ChannelItem {
    public FeedItem article;
    public int position = -1;
    public long channelId = -1L;
    public String title;
    public String url;

    public static ChannelItem from(EventMessage message) {
        ChannelItem item = new ChannelItem();
        if (message == null) {
            return item;
        }
        Object article = message.get(EventKeys.CARD_ITEM);
        if (article instanceof FeedItem) {
            item.article = (FeedItem) article;
        }
        Object position = message.get(EventKeys.POSITION);
        if (position instanceof Integer) {
            item.position = (Integer) position;
        }
        Object channelId = message.get(EventKeys.CHANNEL_ID);
        if (channelId instanceof Long) {
            item.channelId = (Long) channelId;
        }
        Object title = message.get(EventKeys.TITLE);
        if (title instanceof String) {
            item.title = (String) title;
        }
        Object url = message.get(EventKeys.URL);
        if (url instanceof String) {
            item.url = (String) url;
        }
        return item;
    }
}
