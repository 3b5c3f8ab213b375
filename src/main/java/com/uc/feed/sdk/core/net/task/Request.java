package com.uc.feed.sdk.core.net.task;

import com.uc.sdk.core.common.net.base.BaseRequest;
import com.uc.sdk.core.common.net.support.RequestContext;
import com.uc.sdk.core.common.net.support.RequestOptions;

/**
 * A GET of the URL that UrlHelper built into the context; the answer is parsed as JSON.
 */
public class Request extends BaseRequest {
    public Request(RequestContext context, RequestOptions options) {
        super(options, context);
    }

    @Override
    public boolean hasBody() {
        return context != null && context.url != null;
    }

    @Override
    public String buildUrl() {
        return context == null ? null : context.url;
    }

    @Override
    protected boolean isSameType(Object another) {
        return another instanceof Request && context != null
                && context.url != null && context.url.equals(((Request) another).buildUrl());
    }
}
