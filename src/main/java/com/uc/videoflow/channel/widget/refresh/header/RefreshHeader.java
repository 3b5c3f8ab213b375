package com.uc.videoflow.channel.widget.refresh.header;

import com.uc.videoflow.channel.widget.base.list.ChannelListWidget;

/**
 * The refresh callback of a channel page's pull-to-refresh panel.
 */
public final class RefreshHeader {
    private RefreshHeader() {
    }

    public interface Callback extends ChannelListWidget.ScrollEndListener {
    }
}
