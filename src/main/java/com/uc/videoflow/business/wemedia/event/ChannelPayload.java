package com.uc.videoflow.business.wemedia.event;

/**
 * What the subscribe panel is opened for: the channel it belongs to and the entry it came from.
 */
public final class ChannelPayload {

    public long channelId;

    public int from;

    public ChannelPayload() {
    }

    public ChannelPayload(long channel, int entryFrom) {
        this.channelId = channel;
        this.from = entryFrom;
    }
}
