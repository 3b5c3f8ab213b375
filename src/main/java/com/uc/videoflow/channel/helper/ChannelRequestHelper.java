package com.uc.videoflow.channel.helper;

import com.uc.videoflow.channel.helper.ChannelNetState;

/**
 * Extra values sent with a feed request.
 */
public final class ChannelRequestHelper {
    private ChannelRequestHelper() {
    }

    /**
     * The network type the feed last saw, as "net=<type>".
     */
    public static String getExtra() {
        return "net=" + ChannelNetState.getInstance().networkType;
    }
}
