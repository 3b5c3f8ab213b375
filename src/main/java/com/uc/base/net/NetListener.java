package com.uc.base.net;

import com.uc.base.net.adaptor.NetResponse;
import com.uc.base.net.adaptor.ResponseHeaders;

/**
 * Callbacks of a request sent by {@link NetClient}, in order: started, status line, headers,
 * response, body, finished; or error / cancelled. Each step is offered under every name the
 * app's listeners use; a listener overrides the ones it needs.
 */
public interface NetListener {
    default void onStart() {
    }

    default void onRequestStart() {
    }

    default void onRequestStarted() {
    }

    default void onStatusMessage(String protocol, int statusCode, String message) {
    }

    default void onStatusLine(String protocol, int statusCode, String reasonPhrase) {
    }

    default void onHeadersReceived(ResponseHeaders headers) {
    }

    default void onHeaders(ResponseHeaders headers) {
    }

    default void onHeaderReceived(ResponseHeaders headers) {
    }

    default void onResponse(NetResponse response) {
    }

    default void onResponseReceived(NetResponse response) {
    }

    void onBodyReceived(byte[] data, int length);

    default void onFinish() {
    }

    default void onFinished() {
    }

    default void onRequestEnd() {
    }

    default void onRequestFinish() {
    }

    default void onRequestFinished() {
    }

    void onError(int errorCode, String message);

    /** True stops the request before its body is delivered. */
    default boolean isCanceled() {
        return false;
    }

    default boolean isIntercepted() {
        return false;
    }

    default boolean shouldIntercept() {
        return false;
    }

    default void onCanceled() {
    }

    default void onRequestCancel() {
    }
}
