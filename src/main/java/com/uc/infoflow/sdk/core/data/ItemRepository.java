/*
 * Gives callers an item lookup typed as AbstractItem by passing the channel id and item id
 * straight to ContentStore; a null id or no match yields null.
 */
package com.uc.infoflow.sdk.core.data;

import com.uc.infoflow.data.core.store.ContentStore;
import com.uc.infoflow.sdk.core.model.item.AbstractItem;

/**
 * Finds loaded feed items by channel and id.
 */
public final class ItemRepository {
    private static final ItemRepository INSTANCE = new ItemRepository();

    private ItemRepository() {
    }

    public static ItemRepository getInstance() {
        return INSTANCE;
    }

    public AbstractItem findItem(long channelId, String id) {
        return ContentStore.getInstance().findEntry(channelId, id);
    }
}
