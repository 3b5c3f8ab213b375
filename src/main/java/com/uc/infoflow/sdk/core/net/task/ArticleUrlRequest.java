package com.uc.infoflow.sdk.core.net.task;

import com.uc.infoflow.sdk.core.net.NetCallback;
import com.uc.infoflow.sdk.core.net.request.RequestOptions;

/**
 * Asks the server for the article of a page URL (path "article", answer {"data": {"item": {...}}}).
 */
public class ArticleUrlRequest extends FeedApiRequest {
    public final String url;

    public ArticleUrlRequest(String url, RequestOptions options, NetCallback callback) {
        super(callback, options);
        this.url = url;
    }

    @Override
    protected String buildPath() {
        context.add("url", url);
        return "article";
    }

    @Override
    public boolean hasBody() {
        return url != null && url.length() > 0;
    }
}
