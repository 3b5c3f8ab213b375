package com.uc.framework.resources;

import java.io.IOException;
import java.io.InputStream;

/** Resource helpers. */
public final class ResourceUtils {
    private ResourceUtils() {
    }

    /** The whole stream (closed afterwards); null for a null stream or when reading fails. */
    public static byte[] readAll(InputStream in) {
        try {
            return in == null ? null : IoUtils.readBytes(in);
        } catch (IOException e) {
            return null;
        }
    }
}
