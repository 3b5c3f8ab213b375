package com.uc.infoflow.sdk.core.feed;

import com.uc.infoflow.sdk.core.feed.response.FeedResponse;

/**
 * Gets the result of a channel's feed load, on the main thread.
 */
public interface FeedResponseListener {
    void onFeedResponse(long channelId, FeedResponse response);
}
