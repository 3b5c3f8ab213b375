package com.uc.base.net;

/** {@link NetClient} for an {@link HttpCallback}; its requests are {@link HttpRequest}s. */
public final class HttpClient extends NetClient {
    public HttpClient(HttpCallback callback) {
        super(callback);
    }

    @Override
    public HttpRequest createRequest(String url) {
        return new HttpRequest(url);
    }
}
