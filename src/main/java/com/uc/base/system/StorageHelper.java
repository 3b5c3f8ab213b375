package com.uc.base.system;

/** {@link SystemPaths} under the name the offline and image cache code use. */
public final class StorageHelper extends SystemPaths {
    private StorageHelper() {
    }
}
