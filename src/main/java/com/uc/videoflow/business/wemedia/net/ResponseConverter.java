package com.uc.videoflow.business.wemedia.net;

/**
 * Turns a response body (byte[]) into the object handed to ResponseCallback.onSuccess.
 */
public interface ResponseConverter {
    Object convert(Object body);
}
