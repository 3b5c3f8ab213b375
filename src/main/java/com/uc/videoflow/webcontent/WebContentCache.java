package com.uc.videoflow.webcontent;

import java.io.InputStream;

/**
 * Resources the web engine has cached for the pages. The engine stand-in keeps no cache that can
 * be read, so no resource is found and the callers load it again.
 */
public final class WebContentCache {
    private static final WebContentCache INSTANCE = new WebContentCache();

    private WebContentCache() {
    }

    public static WebContentCache getInstance() {
        return INSTANCE;
    }

    public static InputStream openCachedStream(String url) {
        return null;
    }
}
