/*
 * Runnable that calls onScrollFinished on the strip; centerSelected posts it 100 ms ahead when no
 * scroll is needed.
 */
package com.uc.videoflow.channel.widget.channel.tabs;

final class ScrollRunnable implements Runnable {
    final ChannelStrip strip;

    ScrollRunnable(ChannelStrip channelStrip) {
        this.strip = channelStrip;
    }

    @Override
    public final void run() {
        this.strip.onScrollFinished();
    }
}
