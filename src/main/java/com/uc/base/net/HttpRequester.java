package com.uc.base.net;

/** {@link NetClient} for an {@link HttpListener}. */
public final class HttpRequester extends NetClient {
    public HttpRequester(HttpListener listener) {
        super(listener);
    }

    public NetRequest buildRequest(String url) {
        return createRequest(url);
    }
}
