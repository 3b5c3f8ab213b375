/*
 * Posted task that asks the owning channel view for a refresh in the stored mode, then stamps
 * lastRequestId with the current time.
 */
package com.uc.videoflow.channel.widget.channel;

final class DelayedSwitchTask implements Runnable {
    final ChannelFeedView owner;
    final int mode;

    DelayedSwitchTask(ChannelFeedView owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public final void run() {
        this.owner.requestRefresh(this.mode);
        this.owner.lastRequestId = System.currentTimeMillis();
    }
}
