package com.uc.base.system;

/** {@link SystemPaths} under the name the offline panel uses. */
public final class StorageUtil extends SystemPaths {
    private StorageUtil() {
    }
}
