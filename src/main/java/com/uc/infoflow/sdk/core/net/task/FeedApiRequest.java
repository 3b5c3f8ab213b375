package com.uc.infoflow.sdk.core.net.task;

import com.uc.infoflow.sdk.core.net.NetCallback;
import com.uc.infoflow.sdk.core.net.RequestQueue;
import com.uc.infoflow.sdk.core.net.request.RequestOptions;
import com.uc.sdk.core.common.net.UrlHelper;
import com.uc.sdk.core.common.net.base.BaseRequest;
import com.uc.sdk.core.common.net.support.RequestContext;

/**
 * A GET of a feed-server path with query parameters; the JSON answer goes to the NetCallback.
 */
public abstract class FeedApiRequest extends BaseRequest {
    protected final RequestOptions requestOptions;

    protected FeedApiRequest(NetCallback callback, RequestOptions requestOptions) {
        super(RequestQueue.adapt(callback), new RequestContext());
        this.requestOptions = requestOptions;
    }

    /** The path of the request on the server, after its query parameters were added. */
    protected abstract String buildPath();

    @Override
    public boolean hasBody() {
        return true;
    }

    @Override
    public String buildUrl() {
        context.path = buildPath();
        return UrlHelper.prepare(context).url;
    }
}
