/*
 * An HttpRequest whose body is a new zero-length byte array on every call, never null.
 */
package com.uc.videoflow.business.login;

import com.uc.network.HttpRequest;

/**
 * 空的请求体
 **/
public final class EmptyRequest extends HttpRequest {
    public EmptyRequest() {
    }

    @Override
    public final byte[] getBody() {
        return new byte[0];
    }
}
