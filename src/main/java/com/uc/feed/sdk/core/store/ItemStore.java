package com.uc.feed.sdk.core.store;

import com.uc.infoflow.sdk.core.feed.ChannelData;
import com.uc.infoflow.sdk.core.feed.FeedDataManager;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * The item caches of all loaded channels, by channel id.
 */
public final class ItemStore {
    private static final ItemStore INSTANCE = new ItemStore();

    public final Registry registry = new Registry();

    private ItemStore() {
    }

    public static ItemStore getInstance() {
        return INSTANCE;
    }

    public static final class Registry {
        private final Map<Long, ItemCache> caches = new LinkedHashMap<Long, ItemCache>();
        /** Entries of channel id and ItemCache. */
        public final Set<Map.Entry<Long, ItemCache>> entries = caches.entrySet();
    }

    /** Called by FeedDataManager for each channel it loads. */
    public synchronized void register(long channelId, ChannelData data) {
        registry.caches.put(channelId, new ItemCache(data));
    }

    public int countItems(long channelId) {
        ChannelData data = FeedDataManager.getInstance().getChannelData(channelId);
        synchronized (com.uc.infoflow.sdk.core.feed.FeedDataManager.getInstance()) {
            return data.cards.size();
        }
    }
}
