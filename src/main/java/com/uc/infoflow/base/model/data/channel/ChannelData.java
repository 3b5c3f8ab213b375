package com.uc.infoflow.base.model.data.channel;

import com.uc.infoflow.sdk.core.data.result.ChannelResult;

/**
 * A channel load result with the number of items the channel now has.
 */
public class ChannelData extends ChannelResult {
    public int itemCount;

    public ChannelData() {
    }
}
