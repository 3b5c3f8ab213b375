/*
 * Handles the network result of the tag request sent by FollowManager.follow.
 */
package com.uc.videoflow.business.follow;

import com.uc.sdk.core.common.net.support.RequestOptions;
import com.uc.feed.sdk.core.network.error.RequestError;
import com.uc.feed.sdk.core.network.response.Response;

public final class FollowOpCallback implements RequestOptions {
    final FollowManager manager;
    final FollowManager.FollowCallback callback;

    public FollowOpCallback(FollowManager followManager, FollowManager.FollowCallback followCallback) {
        this.manager = followManager;
        this.callback = followCallback;
    }

    @Override
    public final void onSuccess(Response response) {
        // Reloads the follow status with follow=true and passes the caller's callback on to that
        // reload instead of calling it here.
        this.manager.loadFollowStatus(this.callback, true);
    }

    @Override
    public final void onError(RequestError error) {
        // A failed request reports false straight to the caller; a null callback is allowed and
        // skipped.
        if (this.callback != null) {
            this.callback.onResult(false);
        }
    }
}
