/*
 * Finds a loaded card by channel and id for callers that need a ContentEntry. The single instance
 * reads the channel's cards while holding the FeedDataManager's monitor, the same lock its
 * synchronized methods take, so putCards cannot rewrite the list during the scan.
 */
package com.uc.infoflow.data.core.store;

import com.uc.infoflow.data.core.model.entry.ContentEntry;
import com.uc.infoflow.sdk.core.feed.ChannelData;
import com.uc.infoflow.sdk.core.feed.FeedDataManager;
import com.uc.infoflow.sdk.data.card.model.Card;

/**
 * Finds loaded feed entries by channel and id.
 */
public final class ContentStore {
    private static final ContentStore INSTANCE = new ContentStore();

    private ContentStore() {
    }

    public static ContentStore getInstance() {
        return INSTANCE;
    }

    /** The loaded entry with the id in the channel, or null. */
    public ContentEntry findEntry(long channelId, String id) {
        if (id == null) {
            return null;
        }
        FeedDataManager manager = FeedDataManager.getInstance();
        synchronized (manager) {
            // getChannelData creates an empty channel when none is loaded, so data is never null
            // here and an unknown channel yields null.
            ChannelData data = manager.getChannelData(channelId);
            for (Object card : data.cards) {
                if (card instanceof ContentEntry && id.equals(((Card) card).getId())) {
                    return (ContentEntry) card;
                }
            }
        }
        return null;
    }
}
