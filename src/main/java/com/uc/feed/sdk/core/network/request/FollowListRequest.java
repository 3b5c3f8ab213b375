/*
 * Builds the follow-list URL from the configured base URL, the cursor, the common params and
 * uc_param_str. hasBody is always true, so RequestManager never refuses this request as empty.
 * isSameType matches any other FollowListRequest whatever its cursor.
 */
package com.uc.feed.sdk.core.network.request;

import com.uc.sdk.core.common.net.base.BaseRequest;
import com.uc.sdk.core.common.net.base.UrlConfig;
import com.uc.sdk.core.common.net.env.AppContext;
import com.uc.sdk.core.common.net.support.RequestContext;
import com.uc.sdk.core.common.net.support.RequestOptions;

/**
 * GETs the user's followed tags and we-media accounts from user/follow/list, from the cursor on;
 * the answer is {"data": {"tags": [...], "wemedias": [...]}}.
 */
public class FollowListRequest extends BaseRequest {
    private final long cursor;

    public FollowListRequest(long cursor, RequestContext context, RequestOptions options) {
        super(options, context);
        this.cursor = cursor;
    }

    @Override
    public boolean hasBody() {
        return true;
    }

    @Override
    public String buildUrl() {
        StringBuilder builder = new StringBuilder(UrlConfig.getInstance().getUrl());
        // For example, cursor 42 gives "user/follow/list?cursor=42", followed by "&" and the
        // common params when there are any.
        builder.append("user/follow/list?cursor=").append(cursor);
        String common = getCommonParams();
        if (common.length() > 0) {
            builder.append('&').append(common);
        }
        // uc_param_str always comes last, and unlike DislikeRequest the URL is not passed through
        // processUrl.
        builder.append("&uc_param_str=").append(AppContext.Holder.getInstance().getEnvironment().getParamString());
        return builder.toString();
    }

    @Override
    protected boolean isSameType(Object another) {
        return another instanceof FollowListRequest;
    }
}
