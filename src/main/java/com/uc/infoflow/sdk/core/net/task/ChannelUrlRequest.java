package com.uc.infoflow.sdk.core.net.task;

import com.uc.infoflow.sdk.core.net.NetCallback;
import com.uc.infoflow.sdk.core.net.request.RequestOptions;

/**
 * Asks the server for the items of a channel link (path "channel/url", answer
 * {"data": {"items": [...]}}); {@link #mUrl} is the link's client id.
 */
public class ChannelUrlRequest extends FeedApiRequest {
    public String mUrl;

    public ChannelUrlRequest(NetCallback callback, RequestOptions options) {
        super(callback, options);
    }

    @Override
    protected String buildPath() {
        context.add("id", mUrl);
        return "channel/url";
    }

    @Override
    public boolean hasBody() {
        return mUrl != null && mUrl.length() > 0;
    }
}
