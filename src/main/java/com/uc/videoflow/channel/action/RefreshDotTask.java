package com.uc.videoflow.channel.action;

/**
 * Posted after the video tab is entered again after a long time: once the red dot is cleared the
 * current channel of the home widget is refreshed.
 */
final class RefreshDotTask implements Runnable {
    final ChannelTabActionHandler owner;

    RefreshDotTask(ChannelTabActionHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.refreshTask = null;
        if (owner.channelWidget != null) {
            owner.channelWidget.refreshCurrentTab();
        }
    }
}
