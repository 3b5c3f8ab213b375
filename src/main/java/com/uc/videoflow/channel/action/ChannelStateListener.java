package com.uc.videoflow.channel.action;

import com.uc.prefs.PrefsStore;
import com.uc.sdk.infoflow.core.net.error.RequestError;
import com.uc.sdk.infoflow.core.net.request.RequestOptions;
import com.uc.sdk.infoflow.core.net.response.Response;

// Stores whether the last channel state request succeeded
final class ChannelStateListener implements RequestOptions {
    final InfoFlowController host;

    ChannelStateListener(InfoFlowController controller) {
        this.host = controller;
    }

    @Override
    public final void onSuccess(Response response) {
        PrefsStore.setBoolean("", true);
    }

    @Override
    public final void onFailure(RequestError error) {
        PrefsStore.setBoolean("", false);
    }
}
