package com.uc.videoflow.channel.helper;

/**
 * Network state as last seen by the feed: whether the feed business is ready and the network type
 * (1 Wi-Fi, 2 mobile, 0 unknown).
 */
public final class ChannelNetState {
    private static final ChannelNetState INSTANCE = new ChannelNetState();

    public boolean ready;
    public int networkType;

    private ChannelNetState() {
    }

    public static ChannelNetState getInstance() {
        return INSTANCE;
    }
}
