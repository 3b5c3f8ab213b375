package com.uc.infoflow.sdk.core.net.request;

/**
 * Options of a feed-network request.
 */
public class RequestOptions {
    public static final int DEFAULT_TIMEOUT = 15000;

    /** Time limit in milliseconds; 0 takes the default. */
    public int timeout;
    /** Whether a pending request of the same kind makes this one be dropped. */
    public boolean dropDuplicate = true;

    public RequestOptions() {
    }

    public static RequestOptions defaults() {
        RequestOptions options = new RequestOptions();
        options.timeout = DEFAULT_TIMEOUT;
        return options;
    }
}
