package com.uc.infoflow.sdk.core.feed.response;

import com.uc.infoflow.base.model.data.channel.ChannelData;
import com.uc.infoflow.sdk.core.net.protocol.type.LoadType;

import java.util.ArrayList;
import java.util.List;

/**
 * Result of a channel's feed load: the loaded article items, how they were loaded and for which
 * requester (requestType: the request's source).
 */
public class FeedResponse extends ChannelData {
    public enum Mode {
        REFRESH, LOAD_MORE
    }

    public int requestType;
    public boolean fromCache;
    public LoadType loadType = LoadType.NEW;
    public Mode mode = Mode.REFRESH;
    /** The loaded ContentItems. */
    public List items = new ArrayList();
    /** All loaded cards, of every item kind. */
    public List cards = new ArrayList();

    public FeedResponse() {
    }
}
