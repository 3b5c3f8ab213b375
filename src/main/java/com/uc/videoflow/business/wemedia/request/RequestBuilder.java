/*
 * Wraps a single HttpRequest created with the builder and forwards every step to it. Each method
 * returns that request, so a chain continues on HttpRequest. Several steps called on the same
 * builder still add to that one request, and build returns whatever the request's own build
 * returns.
 */
package com.uc.videoflow.business.wemedia.request;

import com.uc.videoflow.business.wemedia.net.HttpRequest;

/**
 * Starts a we-media request; each step returns the HttpRequest being built, which goes on with
 * the same steps.
 */
public final class RequestBuilder {

    private final HttpRequest request = new HttpRequest();

    public final HttpRequest appendPath(String segment) {
        return request.appendPath(segment);
    }

    public final HttpRequest addParam(String name, Object value) {
        return request.addParam(name, value);
    }

    public final HttpRequest addIntParam(String name, int value) {
        return request.addIntParam(name, value);
    }

    public final HttpRequest addLongParam(String name, long value) {
        return request.addLongParam(name, value);
    }

    public final HttpRequest addHeader(String name, String value) {
        return request.addHeader(name, value);
    }

    public final HttpRequest appendKey(Object key) {
        return request.appendKey(key);
    }

    public final HttpRequest build() {
        return request.build();
    }
}
