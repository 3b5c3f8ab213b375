package com.uc.infoflow.sdk.data.source;

import com.uc.infoflow.sdk.core.feed.ChannelData;
import com.uc.infoflow.sdk.core.feed.FeedDataManager;

/**
 * The cards of a sub-channel (loaded under the sub-channel's id).
 */
public class SubChannelDataSource extends CardDataSource {
    public final long subChannelId;

    public SubChannelDataSource(long channelId, long subChannelId) {
        super(channelId);
        this.subChannelId = subChannelId;
    }

    /** A sub-channel given by its id text. */
    public SubChannelDataSource(long channelId, String subChannelId) {
        this(channelId, Long.parseLong(subChannelId.trim()));
    }

    @Override
    protected ChannelData data() {
        return FeedDataManager.getInstance().getChannelData(subChannelId);
    }
}
