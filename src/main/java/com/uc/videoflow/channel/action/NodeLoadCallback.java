package com.uc.videoflow.channel.action;

import com.uc.infoflow.sdk.core.net.NetCallback;

/**
 * Result of a topic-node load: the channel pages are redrawn with the new items.
 */
final class NodeLoadCallback implements NetCallback {
    final InfoFlowController controller;

    NodeLoadCallback(InfoFlowController controller) {
        this.controller = controller;
    }

    public final void onSuccess(Object result) {
        controller.refreshChannelViews();
    }

    public final void onFailure(int errorCode) {
    }
}
