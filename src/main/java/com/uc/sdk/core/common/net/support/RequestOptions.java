package com.uc.sdk.core.common.net.support;

import com.uc.feed.sdk.core.network.error.RequestError;
import com.uc.feed.sdk.core.network.response.Response;

/**
 * Callback of a request. Both methods are called on the main thread.
 */
public interface RequestOptions {
    void onSuccess(Response response);

    void onError(RequestError error);
}
