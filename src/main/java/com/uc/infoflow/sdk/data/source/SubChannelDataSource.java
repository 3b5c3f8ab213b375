package com.uc.infoflow.sdk.data.source;

import com.uc.infoflow.sdk.core.feed.ChannelData;
import com.uc.infoflow.sdk.core.feed.FeedDataManager;

/**
 * The cards of a sub-channel (loaded under the sub-channel's id).
 */
public class SubChannelDataSource extends CardDataSource {
    public final long subChannelId;

    /** The tag whose loaded feed this source shows; null for a sub-channel. */
    public final String tag;

    public SubChannelDataSource(long channelId, long subChannelId) {
        super(channelId);
        this.subChannelId = subChannelId;
        this.tag = null;
    }

    /** The feed loaded for a tag (the page of a followed tag or account). */
    public SubChannelDataSource(long channelId, String tag) {
        super(channelId);
        this.subChannelId = channelId;
        this.tag = tag;
    }

    @Override
    protected ChannelData data() {
        return tag != null ? FeedDataManager.getInstance().getTagData(tag)
                : FeedDataManager.getInstance().getChannelData(subChannelId);
    }
}
