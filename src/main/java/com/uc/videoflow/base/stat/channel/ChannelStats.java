/*
 * Sends one "videolist" event for each channel selection or click, both carrying the channel id as
 * text; the class keeps no state and cannot be created from outside.
 */
package com.uc.videoflow.base.stat.channel;

import com.wa.base.wa.StatEvent;
import com.wa.base.wa.StatReporter;

/**
 * Channel selections and clicks.
 */
public final class ChannelStats {
    private ChannelStats() {
    }

    public static void onChannelSelected(long channelId) {
        StatReporter.report("videolist", new StatEvent().put("ev_ct", "channel").put("ev_ac", "select").put("ch_id", String.valueOf(channelId)));
    }

    public static void statChannelClick(long channelId) {
        StatReporter.report("videolist", new StatEvent().put("ev_ct", "channel").put("ev_ac", "click").put("ch_id", String.valueOf(channelId)));
    }
}
