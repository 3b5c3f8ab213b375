package com.uc.feed.sdk.core.repo;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Ids of the items the user was shown as related items, so that they are known when they come
 * again.
 */
public final class FeedRepository {
    private static final FeedRepository INSTANCE = new FeedRepository();

    private final Set<String> itemIds = new LinkedHashSet<String>();

    private FeedRepository() {
    }

    public static FeedRepository getInstance() {
        return INSTANCE;
    }

    public synchronized void submitItemIds(List ids) {
        if (ids != null) {
            for (Object id : ids) {
                if (id != null) {
                    itemIds.add(String.valueOf(id));
                }
            }
        }
    }

    public synchronized boolean contains(String id) {
        return itemIds.contains(id);
    }

    public synchronized List<String> getItemIds() {
        return new ArrayList<String>(itemIds);
    }
}
