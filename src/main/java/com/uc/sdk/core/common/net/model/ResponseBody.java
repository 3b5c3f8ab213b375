package com.uc.sdk.core.common.net.model;

import com.uc.feed.sdk.core.network.response.Response;

/**
 * The answer a request builds from the response text (BaseRequest.createResponse).
 */
public class ResponseBody extends Response {
    public ResponseBody(byte unused) {
    }
}
