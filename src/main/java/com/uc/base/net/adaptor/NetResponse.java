package com.uc.base.net.adaptor;

/** A response: its URL, status, headers and (once read) body. */
public final class NetResponse {
    public final String url;
    public final int statusCode;
    public final String message;
    public final ResponseHeaders headers;
    public byte[] body;

    public NetResponse(String url, int statusCode, String message, ResponseHeaders headers) {
        this.url = url;
        this.statusCode = statusCode;
        this.message = message;
        this.headers = headers;
    }
}
