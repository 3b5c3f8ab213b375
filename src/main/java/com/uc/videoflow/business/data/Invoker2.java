package com.uc.videoflow.business.data;

/**
 * invoke returns an untyped Object that the caller must cast.
 */
public interface Invoker2 {
    Object invoke(int i, Object... objArr);

    int getCode(Object... objArr);
}
