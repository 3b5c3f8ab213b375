package com.uc.network;

/** Receives the answer of a request sent through a {@link RequestManager}. */
public interface ResponseListener {
    void onError(int errorCode, String errorMsg, RequestHandle request);

    void onResponse(RequestHandle request, byte[] bytes);
}
