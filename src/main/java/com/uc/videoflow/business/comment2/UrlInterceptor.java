package com.uc.videoflow.business.comment2;

import com.uc.videoflow.webcontent.client.WebContentListener;

/** A web listener that lets a subclass take over a URL before the comment web view loads it. */
public abstract class UrlInterceptor extends WebContentListener {
    /** True when the URL was handled and must not be loaded by the web view. */
    public abstract boolean shouldOverrideUrl(String url);

    @Override
    public boolean handleUrl(String url) {
        return shouldOverrideUrl(url);
    }
}
