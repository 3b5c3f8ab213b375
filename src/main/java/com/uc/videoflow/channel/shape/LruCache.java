/*
 * Access-ordered LinkedHashMap that evicts its least recently used entry whenever an insert pushes
 * it past 50 entries.
 */
package com.uc.videoflow.channel.shape;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * least recently used cache
 */
public final class LruCache extends LinkedHashMap {

    int maxEntries = 0;

    public LruCache() {
        super(50, 0.75f, true);
        maxEntries = 50;
    }

    @Override
    protected final boolean removeEldestEntry(Map.Entry eldest) {
        return size() > maxEntries;
    }
}
