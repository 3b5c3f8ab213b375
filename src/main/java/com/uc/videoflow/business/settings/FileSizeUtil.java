/*
 * Returns a file's length, or the sum over everything inside a folder, found by recursion. A null
 * path or a missing file counts as zero.
 */
package com.uc.videoflow.business.settings;

import java.io.File;

/** Bytes taken by a file or a folder with everything in it. */
final class FileSizeUtil {
    private FileSizeUtil() {
    }

    static long getSize(String path) {
        return path == null ? 0 : getSize(new File(path));
    }

    static long getSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long total = 0;
        // listFiles gives null for a folder it cannot read, so such a folder adds nothing to the
        // total.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += getSize(child);
            }
        }
        return total;
    }
}
