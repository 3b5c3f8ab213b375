/*
 * Handles a network result by reloading the follow status with follow=false when the request
 * succeeds.
 */
package com.uc.videoflow.business.follow;

import com.uc.sdk.core.common.net.support.RequestOptions;
import com.uc.feed.sdk.core.network.error.RequestError;
import com.uc.feed.sdk.core.network.response.Response;

public final class UnfollowOpRetryCallback implements RequestOptions {
    final FollowManager manager;
    final FollowManager.FollowCallback callback;

    public UnfollowOpRetryCallback(FollowManager followManager, FollowManager.FollowCallback followCallback) {
        this.manager = followManager;
        this.callback = followCallback;
    }

    @Override
    public final void onSuccess(Response response) {
        // The caller's callback is passed on to the reload instead of being called here; only the
        // follow flag differs from FollowOpRetryCallback.
        this.manager.loadFollowStatus(this.callback, false);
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
