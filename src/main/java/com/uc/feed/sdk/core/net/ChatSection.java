/*
 * A singleton front for RequestManager: submit and sendRequest both hand the request to
 * RequestManager.send and return its result, which is false when the request is refused.
 */
package com.uc.feed.sdk.core.net;

import com.uc.sdk.core.common.net.base.BaseRequest;

/**
 * Entry for sending SDK requests; hands them to RequestManager.
 */
public final class ChatSection {
    private static final ChatSection INSTANCE = new ChatSection();

    private ChatSection() {
    }

    public static ChatSection getInstance() {
        return INSTANCE;
    }

    public boolean submit(BaseRequest request) {
        return RequestManager.getInstance().send(request);
    }

    public boolean sendRequest(BaseRequest request) {
        return submit(request);
    }
}
