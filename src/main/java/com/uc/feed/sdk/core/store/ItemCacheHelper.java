/*
 * Removes cards by id from a channel's item cache under the FeedDataManager lock, which
 * ItemCache.size and ItemStore.countItems also take.
 */
package com.uc.feed.sdk.core.store;

import com.uc.infoflow.sdk.data.card.model.Card;

import java.util.Iterator;
import java.util.List;

/**
 * Changes to item caches.
 */
public final class ItemCacheHelper {
    private ItemCacheHelper() {
    }

    /** Removes the items with the id from the cache. */
    public static void removeItem(ItemCache cache, String id) {
        if (cache == null || id == null) {
            return;
        }
        synchronized (com.uc.infoflow.sdk.core.feed.FeedDataManager.getInstance()) {
            remove(cache.data.cards, id);
            remove(cache.data.items, id);
        }
    }

    /**
     * Removes every element with the id through the iterator, so the list is never changed behind
     * it; each element must be a Card.
     */
    private static void remove(List list, String id) {
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            if (id.equals(((Card) iterator.next()).getId())) {
                iterator.remove();
            }
        }
    }
}
