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

    /** The cached file of an image URI, or null when it is not cached (no URI has none). */
    public File O(String uri) {
        DiskCache cache = cache();
        File file = cache == null || uri == null ? null : cache.get(uri);
        return file != null && file.exists() ? file : null;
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
