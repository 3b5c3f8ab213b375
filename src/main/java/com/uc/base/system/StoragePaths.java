package com.uc.base.system;

/** {@link SystemPaths} under the name the account, comment and search code use. */
public final class StoragePaths extends SystemPaths {
    private StoragePaths() {
    }
}
