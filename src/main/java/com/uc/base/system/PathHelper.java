package com.uc.base.system;

/** {@link SystemPaths} under the name the offline cache uses. */
public final class PathHelper extends SystemPaths {
    private PathHelper() {
    }
}
