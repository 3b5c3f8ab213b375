package com.uc.infoflow.sdk.core.feed.request;

import com.uc.infoflow.sdk.core.net.protocol.type.LoadType;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Parameters of a channel feed load.
 */
public class FeedRequest {
    public static final int DEFAULT_PAGE_SIZE = 10;

    public long channelId;
    public String tag;
    public boolean forceRefresh;
    public int pageSize = DEFAULT_PAGE_SIZE;
    public String extraParams;
    /** Who asks (answered as FeedResponse.requestType). */
    public int source;
    public LoadType loadType = LoadType.NEW;
    public boolean isAuto;
    /** The client's extra text ("net=<type>"); the paging text of the previous answer is the channel's own. */
    public String extra;
    public int position;
    public String category;
    public final Map<String, String> params = new LinkedHashMap<String, String>();

    public FeedRequest() {
    }

    /** A trailing "=" on the key is dropped. */
    public void addParam(String key, String value) {
        if (key == null) {
            return;
        }
        if (key.endsWith("=")) {
            key = key.substring(0, key.length() - 1);
        }
        params.put(key, value);
    }

    /** A refresh (as opposed to the next page). */
    public boolean isFirstPage() {
        return loadType != LoadType.HISTORY;
    }
}
