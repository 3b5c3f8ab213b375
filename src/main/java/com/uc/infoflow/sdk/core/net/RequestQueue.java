/*
 * Gives feed requests one shared entry point to RequestManager, and adapts a NetCallback into the
 * RequestOptions that the base request classes take. FeedApiRequest calls adapt in its
 * constructor, and the request is then sent through enqueue.
 */
package com.uc.infoflow.sdk.core.net;

import com.uc.feed.sdk.core.net.RequestManager;
import com.uc.feed.sdk.core.network.error.RequestError;
import com.uc.feed.sdk.core.network.response.Response;
import com.uc.sdk.core.common.net.base.BaseRequest;
import com.uc.sdk.core.common.net.support.RequestOptions;

/**
 * Queue of the feed-network requests; they run through RequestManager.
 */
public final class RequestQueue {
    private static final RequestQueue INSTANCE = new RequestQueue();

    private RequestQueue() {
    }

    public static RequestQueue getInstance() {
        return INSTANCE;
    }

    public boolean enqueue(BaseRequest request) {
        // Returns whatever RequestManager.send reports; nothing is held here.
        return RequestManager.getInstance().send(request);
    }

    /** Request options that hand the answer on to a NetCallback (null for none). */
    public static RequestOptions adapt(final NetCallback callback) {
        // No callback means no options object, so the base request gets null.
        if (callback == null) {
            return null;
        }
        return new RequestOptions() {
            @Override
            public void onSuccess(Response response) {
                // Only the response's data reaches the callback; a null response gives null.
                callback.onSuccess(response == null ? null : response.data);
            }

            @Override
            public void onError(RequestError error) {
                // A null error is reported as the RequestError.NETWORK code.
                callback.onFailure(error == null ? RequestError.NETWORK : error.code);
            }
        };
    }
}
