/*
 * Passes the reply to one we-media query to WeMediaController.dispatchQueryResult, together with
 * the query that produced it, so each callback can match the result to its query.
 */
package com.uc.videoflow.channel.action;

import com.uc.infoflow.sdk.core.net.NetCallback;
import com.uc.infoflow.sdk.core.net.param.WeMediaQuery;

/**
 * Result of a we-media query (command 0xe7): handed to every registered WeMediaCallback.
 */
final class WeMediaQueryCallback implements NetCallback {
    final WeMediaController controller;
    final WeMediaQuery query;

    WeMediaQueryCallback(WeMediaController controller, WeMediaQuery query) {
        this.controller = controller;
        this.query = query;
    }

    public final void onSuccess(Object result) {
        controller.dispatchQueryResult(query, result);
    }

    public final void onFailure(int errorCode) {
        // A failure reaches the callbacks as a null result, and the error code is not passed on.
        controller.dispatchQueryResult(query, null);
    }
}
