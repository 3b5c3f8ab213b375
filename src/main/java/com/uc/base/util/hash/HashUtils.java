package com.uc.base.util.hash;

/** {@link HashUtil} under the name the free-flow code uses. */
public final class HashUtils extends HashUtil {
    private HashUtils() {
    }
}
