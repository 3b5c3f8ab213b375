package com.uc.infoflow.sdk.core.data.result;

import com.uc.feed.sdk.core.data.request.RequestResult;

/**
 * A feed load result for one channel.
 */
public class ChannelResult extends RequestResult {
    public long channelId;

    public ChannelResult() {
    }
}
