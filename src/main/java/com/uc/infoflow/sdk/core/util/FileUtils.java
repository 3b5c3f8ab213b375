/*
 * Reads a whole file into a UTF-8 string and reports any failure as null instead of throwing.
 */
package com.uc.infoflow.sdk.core.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * File helpers of the SDK.
 */
public final class FileUtils {
    private FileUtils() {
    }

    /** The UTF-8 text of the file, or null when it cannot be read. */
    public static String readText(String path) {
        // Directories and missing files are turned away before any stream is opened.
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // read returns -1 at the end of the file and, with a 4096-byte buffer, never 0, so the
            // loop ends only there; an empty file yields "".
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        } finally {
            // The stream is closed on every path, and a failure to close does not change the
            // result already chosen.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
