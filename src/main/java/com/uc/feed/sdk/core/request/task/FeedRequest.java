/*
 * Builds the GET for related items from a prepared RequestContext and appends the item id as a
 * query parameter.
 */
package com.uc.feed.sdk.core.request.task;

import com.uc.sdk.core.common.net.base.BaseRequest;
import com.uc.sdk.core.common.net.support.RequestContext;
import com.uc.sdk.core.common.net.support.RequestOptions;

/**
 * GETs the items related to an item: the prepared context's URL plus the item id.
 */
public class FeedRequest extends BaseRequest {
    public String itemId;
    public long cid;
    public RequestContext requestContext;

    public FeedRequest(RequestContext context, RequestOptions options) {
        super(options, context);
        this.requestContext = context;
    }

    @Override
    public boolean hasBody() {
        return requestContext != null && requestContext.url != null;
    }

    @Override
    public String buildUrl() {
        // requestContext must not be null here, and its URL must already carry a query because the
        // id is joined with '&'; for example, base?x=1 with id "a b" gives base?x=1&item_id=a%20b.
        String url = requestContext.url;
        if (itemId != null) {
            url += "&item_id=" + android.net.Uri.encode(itemId);
        }
        return url;
    }
}
