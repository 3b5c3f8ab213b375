package com.uc.feed.sdk.core.data.load;

import com.uc.feed.sdk.core.network.response.source.LoadSource;

/**
 * Outcome of one feed load, as stats and message callbacks see it.
 */
public class LoadResult {
    public enum State {
        SUCCESS, FAILED
    }

    public State state = State.SUCCESS;
    public LoadSource source;
    public int count;
    /** Whether the load was a pull-to-refresh by the user. */
    public boolean isRefresh;
    /** How a refresh was started (0 when not known). */
    public int refreshType;

    public LoadResult() {
    }
}
