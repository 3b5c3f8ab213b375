package com.uc.network;

import java.util.HashMap;

/**
 * A request to send: its URL comes from the "req_url" parameter, and a non-empty body makes it a
 * POST (a GET otherwise). An async request is sent off the caller's thread.
 */
public abstract class HttpRequest implements RequestHandle {
    public static final String PARAM_URL = "req_url";

    private final HashMap<String, String> params = new HashMap<String, String>();
    private boolean async;

    public abstract byte[] getBody();

    public final void addParam(String key, String value) {
        params.put(key, value);
    }

    public final void setAsync(boolean async) {
        this.async = async;
    }

    public final boolean isAsync() {
        return async;
    }

    @Override
    public String getUrl() {
        return params.get(PARAM_URL);
    }
}
