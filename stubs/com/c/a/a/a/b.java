// Stand-in for the obfuscated image loader's disk cache (com.c.a.a.a): hands on to universal-image-loader's DiskCache.
package com.c.a.a.a;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

public class b {

    private static DiskCache cache() {
        ImageLoader loader = ImageLoader.getInstance();
        return loader.isInited() ? loader.getDiskCache() : null;
    }

    /** The cache's file of an image URI (null only with no cache or no URI). */
    public File O(String uri) {
        DiskCache cache = cache();
        // the file the cache keeps for the uri, whether it is there yet or not (the callers ask exists())
        return cache == null || uri == null ? null : cache.get(uri);
    }

    public File getCacheDir() {
        DiskCache cache = cache();
        return cache == null ? null : cache.getDirectory();
    }

    public void clear() {
        DiskCache cache = cache();
        if (cache != null) {
            cache.clear();
        }
    }
}
