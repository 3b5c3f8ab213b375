package com.uc.base.util.file;

/** {@link FileUtils} under the name ConfigLoader and the offline panel use. */
public final class FileUtil extends FileUtils {
    private FileUtil() {
    }

    public static long getAvailableSize(String path) {
        return getAvailableSpace(path);
    }
}
