/*
 * Holds one shared, mutable channel id in a process-wide singleton.
 */
package com.uc.sdk.feed.core.state;

/**
 * The channel the channel window shows.
 */
public final class ChannelState {
    private static final ChannelState INSTANCE = new ChannelState();

    /**
     * Starts at -1 until assigned.
     */
    public long currentChannelId = -1L;

    private ChannelState() {
    }

    public static ChannelState getInstance() {
        return INSTANCE;
    }
}
