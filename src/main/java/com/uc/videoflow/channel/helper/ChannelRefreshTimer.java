package com.uc.videoflow.channel.helper;

/**
 * Start of the current refresh period of the feed. It is reset when the feed is initialised and
 * whenever the network changes.
 */
public final class ChannelRefreshTimer {
    private static long periodStart;

    private ChannelRefreshTimer() {
    }

    public static void reset() {
        periodStart = System.currentTimeMillis();
    }

    public static long getPeriodStart() {
        return periodStart;
    }
}
