/*
 * Handles the network result of the wemedia request that FollowManager.unfollow sends for either
 * direction.
 */
package com.uc.videoflow.business.follow;

import com.uc.sdk.core.common.net.support.RequestOptions;
import com.uc.feed.sdk.core.network.error.RequestError;
import com.uc.feed.sdk.core.network.response.Response;

final class FollowOpRetryCallback implements RequestOptions {
    final FollowManager manager;
    final FollowManager.FollowCallback callback;

    FollowOpRetryCallback(FollowManager followManager, FollowManager.FollowCallback followCallback) {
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
