package com.uc.videoflow.channel.widget.data;

import com.uc.feed.sdk.core.model.item.ContentItem;
import com.uc.videoflow.base.event.EventKeys;
import com.uc.videoflow.base.event.EventMessage;

/**
 * The video item of a player or share event, copied out of the event message: the content, the
 * list position it was played from, its channel, id, title and url.
 */
public final class ChannelItem {
    public ContentItem content;
    public int pageFrom = -1;
    public long channelId = -1L;
    public String itemId;
    public String title;
    public String url;

    public static ChannelItem from(EventMessage message) {
        ChannelItem item = new ChannelItem();
        if (message == null) {
            return item;
        }
        Object content = message.get(EventKeys.CARD_ITEM);
        if (content instanceof ContentItem) {
            item.content = (ContentItem) content;
            item.itemId = item.content.getId();
        }
        Object position = message.get(EventKeys.POSITION);
        if (position instanceof Integer) {
            item.pageFrom = (Integer) position;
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
