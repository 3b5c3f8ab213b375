package com.uc.videoflow.business.wemedia.net;

/**
 * Why a request failed: the HTTP status (or one of the negative codes below) and a message.
 */
public final class ErrorInfo {

    public static final int NETWORK_ERROR = -1;

    public static final int PARSE_ERROR = -2;

    public final int code;

    public final String message;

    public ErrorInfo(int errorCode, String errorMessage) {
        this.code = errorCode;
        this.message = errorMessage;
    }

    @Override
    public String toString() {
        return "ErrorInfo{" + code + ", " + message + "}";
    }
}
