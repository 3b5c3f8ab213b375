/*
 * Runnable posted one second after setCallback that requests a channel update through
 * ChannelManager, with a new notifier from the owner, only when a mobile or Wi-Fi network is
 * connected and the app is active.
 */
package com.uc.videoflow.channel.action;

import com.uc.base.system.AppStatus;
import com.uc.base.system.NetworkUtil;
import com.uc.a.a.a.channel.ChannelManager;

final class NetworkCheckTask implements Runnable {
    final ChannelTabActionHandler owner;

    NetworkCheckTask(ChannelTabActionHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (NetworkUtil.isMobileConnected(owner.mContext) || NetworkUtil.isWifiConnected(owner.mContext)) {
            if (AppStatus.isActive()) {
                ChannelManager.getInstance().updateChannels(owner.createNotifier());
            }
        }
    }
}
