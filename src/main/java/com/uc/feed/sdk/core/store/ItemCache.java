package com.uc.feed.sdk.core.store;

import com.uc.infoflow.sdk.core.feed.ChannelData;

/**
 * The loaded items of one channel, as the item store hands them out.
 */
public class ItemCache {
    public final ChannelData data;

    public ItemCache(ChannelData data) {
        this.data = data;
    }

    public int size() {
        synchronized (com.uc.infoflow.sdk.core.feed.FeedDataManager.getInstance()) {
            return data.cards.size();
        }
    }
}
