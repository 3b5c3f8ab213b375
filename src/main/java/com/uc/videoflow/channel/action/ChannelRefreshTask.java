/*
 * Runnable that refreshes the owner's current tab with interval 6, but only while the owner's tab
 * widget exists and reports itself idle long enough.
 */
package com.uc.videoflow.channel.action;

final class ChannelRefreshTask implements Runnable {
    final ChannelTabActionHandler owner;

    ChannelRefreshTask(ChannelTabActionHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (owner.channelWidget != null && owner.channelWidget.isIdleLongEnough()) {
            owner.refreshTab(6);
        }
    }
}
