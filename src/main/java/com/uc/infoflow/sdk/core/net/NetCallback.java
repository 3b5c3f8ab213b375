package com.uc.infoflow.sdk.core.net;

/**
 * Answer of a feed-network request, on the main thread: the parsed answer (usually the JSON
 * object of the reply) or the error code (HTTP status, or a negative RequestError code).
 */
public interface NetCallback {
    void onSuccess(Object result);

    void onFailure(int errorCode);
}
