package com.uc.base.net;

/** {@link NetRequest} as {@link HttpClient} creates it. */
public final class HttpRequest extends NetRequest {
    HttpRequest(String url) {
        super(url);
    }
}
