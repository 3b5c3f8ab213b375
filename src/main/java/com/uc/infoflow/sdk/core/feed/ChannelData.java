package com.uc.infoflow.sdk.core.feed;

import java.util.ArrayList;
import java.util.List;

/**
 * What is loaded of one channel: its cards (all item kinds), its article items, and the paging
 * text for the next page.
 */
public class ChannelData {
    public final long channelId;
    /** The ContentItems among the cards. */
    public final List items = new ArrayList();
    public final List cards = new ArrayList();
    public String extra;

    public ChannelData(long channelId) {
        this.channelId = channelId;
    }
}
