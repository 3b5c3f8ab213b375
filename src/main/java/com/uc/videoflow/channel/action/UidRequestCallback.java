package com.uc.videoflow.channel.action;

import com.uc.infoflow.sdk.core.net.NetCallback;

/**
 * Result of the follow-list request sent after sign-in: the user's follows change what the feed
 * shows, so the channel pages are redrawn.
 */
final class UidRequestCallback implements NetCallback {
    final InfoFlowController controller;

    UidRequestCallback(InfoFlowController controller) {
        this.controller = controller;
    }

    public final void onSuccess(Object result) {
        controller.refreshChannelViews();
    }

    public final void onFailure(int errorCode) {
    }
}
