/*
 * Runnable that ChannelWindow.scheduleRefresh posts; it walks the tabs from one before to one
 * after the current tab, clamped to the pager's channel range.
 */
package com.uc.videoflow.channel.widget.channel;

final class ChannelRefreshTask implements Runnable {
    final ChannelWindow owner;

    ChannelRefreshTask(ChannelWindow owner) {
        this.owner = owner;
    }

    // Refreshes the current tab and notifies its direct neighbours
    @Override
    public final void run() {
        int currentPage = this.owner.getCurrentTab();
        int firstIndex = Math.max(0, currentPage - 1);
        // The upper bound is the last channel index. For example, current tab 0 with 5 channels
        // gives the range 0..1, so only tab 1 gets notifyLoadState(false).
        int lastIndex = Math.min(currentPage + 1, this.owner.channelPager == null ? 0 : this.owner.channelPager.getChannelCount() - 1);
        while (firstIndex <= lastIndex) {
            if (firstIndex == currentPage) {
                this.owner.refreshCurrentTab();
            } else {
                this.owner.notifyLoadState(false);
            }
            firstIndex++;
        }
    }
}
