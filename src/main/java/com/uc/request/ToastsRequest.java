/*
 * Builds a GET request for "user/toasts/". Its query carries only the environment's uc_param_str
 * and leaves out the common parameters that the other requests add. The context is passed to the
 * base class.
 */
package com.uc.request;

import com.uc.sdk.core.common.net.support.RequestContext;
import com.uc.sdk.core.common.net.support.RequestOptions;
import com.uc.sdk.core.common.net.env.AppContext;
import com.uc.sdk.core.common.net.base.BaseRequest;
import com.uc.sdk.core.common.net.base.UrlConfig;

public final class ToastsRequest extends BaseRequest {
    public ToastsRequest(RequestContext context, RequestOptions options) {
        super(options, context);
    }

    @Override
    public final boolean hasBody() {
        return true;
    }

    @Override
    public final String buildUrl() {
        StringBuilder builder = new StringBuilder(UrlConfig.getInstance().getUrl());
        // The query begins directly with uc_param_str; getCommonParams is not appended.
        builder.append("user/toasts/?uc_param_str=").append(AppContext.Holder.getInstance().getEnvironment().getParamString());
        return builder.toString();
    }

    @Override
    public final String getRequestMethod() {
        return "GET";
    }

    @Override
    protected final boolean isSameType(Object another) {
        // Any two ToastsRequest instances count as the same type.
        return another instanceof ToastsRequest;
    }
}
