package com.uc.videoflow.channel.widget.base.list;

/**
 * Callback of a pull-to-refresh list: onChannelStop when the user released a pull far enough to
 * ask for a refresh, onChannelResume when the list should show its content again.
 */
public final class ChannelListWidget {
    private ChannelListWidget() {
    }

    public interface ScrollEndListener {
        void onChannelStop();

        void onChannelResume();
    }
}
