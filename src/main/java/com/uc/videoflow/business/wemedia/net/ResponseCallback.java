package com.uc.videoflow.business.wemedia.net;

import java.util.List;

/**
 * Result of an HttpRequest, delivered on the main thread. keys are the values the request was
 * tagged with through RequestBuilder.appendKey, in order.
 */
public interface ResponseCallback {
    void onSuccess(Object result, List keys);

    void onError(ErrorInfo error, List keys);
}
