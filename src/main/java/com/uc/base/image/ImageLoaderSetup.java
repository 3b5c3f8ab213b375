/*
 * Configures the library's shared loader with default display options that cache in memory and on
 * disc; every ImageRequest constructor calls this before any load.
 */
package com.uc.base.image;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import com.uc.base.system.context.ContextManager;

/** Sets up the image loading library once per process, with memory and disc caching. */
public final class ImageLoaderSetup {
    private ImageLoaderSetup() {
    }

    public static synchronized void init() {
        ImageLoader loader = ImageLoader.getInstance();
        // Returns early when the loader is already set up, or when no application context exists
        // yet; in that case a later call does the setup.
        if (loader.isInited() || ContextManager.getApplicationContext() == null) {
            return;
        }
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        loader.init(new ImageLoaderConfiguration.Builder(ContextManager.getApplicationContext())
                .defaultDisplayImageOptions(options)
                .build());
    }
}
