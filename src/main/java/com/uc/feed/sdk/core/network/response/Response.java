package com.uc.feed.sdk.core.network.response;

/**
 * A server answer handed to RequestOptions.onSuccess: the HTTP status, the response text and
 * what the request parsed from it (usually a JSONObject).
 */
public class Response {
    public int statusCode;
    public String text;
    public Object data;

    public Response() {
    }
}
