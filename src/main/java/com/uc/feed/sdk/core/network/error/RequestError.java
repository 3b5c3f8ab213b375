package com.uc.feed.sdk.core.network.error;

/**
 * A failed request: the HTTP status (or {@link #NETWORK} when no answer came, {@link #INVALID}
 * when there was nothing to send) and a message.
 */
public class RequestError {
    public static final int NETWORK = -1;
    public static final int INVALID = -2;
    public static final int PARSE = -3;

    public final int code;
    public final String message;

    public RequestError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "RequestError(" + code + ", " + message + ")";
    }
}
