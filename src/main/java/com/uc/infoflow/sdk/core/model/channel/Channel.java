package com.uc.infoflow.sdk.core.model.channel;

/**
 * A channel of the channel list (see {@link ChannelInfo} for its values).
 */
public class Channel extends ChannelInfo {
    public Channel() {
    }
}
