/*
 * Both callbacks write the same preference key, so each result overwrites the one before it:
 * success writes true and any error writes false.
 */
package com.uc.videoflow.channel.action;

import com.uc.prefs.PrefsStore;
import com.uc.feed.sdk.core.network.error.RequestError;
import com.uc.sdk.core.common.net.support.RequestOptions;
import com.uc.feed.sdk.core.network.response.Response;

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
    public final void onError(RequestError error) {
        PrefsStore.setBoolean("", false);
    }
}
