package com.uc.videoflow.business.data;

/**
 * invoke returns an untyped Object that the caller must cast.
 */
public interface ItemSource {
    Object invoke(int i, Object... objArr);

    int getCode(Object... objArr);

    /** Number of entries under the keys: the same as getCode. */
    default int getCount(Object... keys) {
        return getCode(keys);
    }

    /** Entry i under the keys: the same as invoke. */
    default Object getItem(int i, Object... keys) {
        return invoke(i, keys);
    }
}
