/*
 * Per-request ad loading settings passed through fetch and load.
 */
package com.uc.videoflow.business.ad.util;

/**
 * 加载广告的设置
 */
public final class LoadOptions {
    /**
     * These three are private and have no accessors here, so only the constructor sets them.
     */
    private int timeoutMs;
    private int limit;
    private long maxAge;

    public static enum StorageType {
        MEMORY_HEAP(1),
        PERSISTENCE(2),
        NETWORK_SERVER(3);

        public int code;

        StorageType(int code) {
            this.code = code;
        }
    }

    public boolean forceRefresh;

    public boolean useCache;

    public StorageType primarySource;

    public boolean allowStale;

    public StorageType fallbackSource;

    /**
     * Defaults: no forced refresh, cache on, stale data refused, network server as the primary
     * source with the memory heap as fallback, -1 for timeout and limit, and 0 for max age.
     */
    public LoadOptions() {
        this.forceRefresh = false;
        this.useCache = true;
        this.allowStale = false;
        this.maxAge = 0;
        this.timeoutMs = -1;
        this.limit = -1;
        this.primarySource = StorageType.NETWORK_SERVER;
        this.fallbackSource = StorageType.MEMORY_HEAP;
    }
}
