package com.uc.feed.sdk.core.data.request;

import com.uc.feed.sdk.core.network.response.source.LoadSource;

/**
 * Outcome of a feed load as the channel page shows it.
 */
public class RequestResult {
    public static final class Status {
        public static final int SUCCESS = 0;
        public static final int ERROR = 1;

        private Status() {
        }
    }

    public int status = Status.SUCCESS;
    public LoadSource source;
    /** Number of items the load brought. */
    public int count;
    /** Paging text the server gave for the next load (a String), if any. */
    public Object extra;

    public RequestResult() {
    }
}
