// Stand-in for the obfuscated image loader's ImageLoader singleton (com.c.a.b): hands on to universal-image-loader's ImageLoader, which the app initialises once at start.
package com.c.a.b;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.c.a.b.a.d;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.util.Collection;
import java.util.Collections;

public class h {
    private static final h INSTANCE = new h();

    /** The configuration's parts (ImageLoaderConfiguration): mb is the disk cache. */
    public static final class Configuration {
        public final com.c.a.a.a.b mb = new com.c.a.a.a.b();
    }

    public final Configuration lz = new Configuration();

    private final MemoryCache memory = new MemoryCache() {
        private MemoryCache target() {
            ImageLoader loader = ImageLoader.getInstance();
            return loader.isInited() ? loader.getMemoryCache() : null;
        }

        @Override
        public boolean put(String key, Bitmap value) {
            MemoryCache cache = target();
            return cache != null && cache.put(key, value);
        }

        @Override
        public Bitmap get(String key) {
            MemoryCache cache = target();
            return cache == null ? null : cache.get(key);
        }

        @Override
        public Bitmap remove(String key) {
            MemoryCache cache = target();
            return cache == null ? null : cache.remove(key);
        }

        @Override
        public Collection<String> keys() {
            MemoryCache cache = target();
            return cache == null ? Collections.<String>emptyList() : cache.keys();
        }

        @Override
        public void clear() {
            MemoryCache cache = target();
            if (cache != null) {
                cache.clear();
            }
        }
    };

    private h() {
    }

    public static h bF() {
        return INSTANCE;
    }

    /** Whether the loader has been initialised. */
    public boolean bG() {
        return ImageLoader.getInstance().isInited();
    }

    /** Clears the memory cache. */
    public void bH() {
        memory.clear();
    }

    /** The memory cache (empty until the loader is initialised). */
    public MemoryCache bI() {
        return memory;
    }

    /** The disk cache (finds nothing until the loader is initialised). */
    public com.c.a.a.a.b bJ() {
        return lz.mb;
    }

    /** Loads an image into memory. */
    public void a(String uri, c_2 options, ImageLoadingListener listener) {
        a(uri, (String) null, (ImageSize) null, options, listener);
    }

    /** Loads an image into memory at the given size. */
    public void a(String uri, ImageSize size, c_2 options, ImageLoadingListener listener) {
        a(uri, (String) null, size, options, listener);
    }

    /**
     * Loads loadUri at the given size; the result is also kept in memory under keyUri's key, so
     * a later look-up by keyUri finds it.
     */
    public void a(String loadUri, final String keyUri, final ImageSize size, c_2 options, ImageLoadingListener listener) {
        if (deniedOffline(loadUri, options, listener)) {
            return;
        }
        final ImageLoadingListener adapter = adapt(listener);
        ImageLoadingListener withKey = new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                adapter.onLoadingStarted(imageUri, view);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                adapter.onLoadingFailed(imageUri, view, failReason);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (keyUri != null && size != null && loadedImage != null) {
                    memory.put(MemoryCacheUtils.generateKey(keyUri, size), loadedImage);
                }
                adapter.onLoadingComplete(imageUri, view, loadedImage);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                adapter.onLoadingCancelled(imageUri, view);
            }
        };
        ImageLoader.getInstance().loadImage(loadUri, size,
                toOptions(options), withKey);
    }

    /** Shows an image in a view; the memory key is the image URI's own. */
    public void a(String uri, String keyUri, ImageView imageView, c_2 options, ImageLoadingListener listener) {
        if (deniedOffline(uri, options, listener)) {
            return;
        }
        ImageLoader.getInstance().displayImage(uri, imageView, toOptions(options), adapt(listener));
    }

    private static boolean isCached(File file) {
        return file != null && file.exists();
    }

    private static DisplayImageOptions toOptions(c_2 options) {
        return options == null ? null : options.options;
    }

    /** A cache-only load of an image found in neither cache fails at once as network denied. */
    private boolean deniedOffline(String uri, c_2 options, ImageLoadingListener listener) {
        if (options == null || !options.cacheOnly) {
            return false;
        }
        if (isCached(lz.mb.O(uri)) || !MemoryCacheUtils.findCachedBitmapsForImageUri(uri, memory).isEmpty()) {
            return false;
        }
        if (listener != null) {
            listener.onLoadingFailed(uri, null, new FailReason(FailReason.FailType.NETWORK_DENIED, null));
        }
        return true;
    }

    /** The listener as the served library's listener (also used by callers that load through it). */
    public ImageLoadingListener adapt(final ImageLoadingListener listener) {
        return new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                if (listener != null) {
                    listener.onLoadingStarted(imageUri, view);
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                reportFile(imageUri);
                if (listener != null) {
                    listener.onLoadingFailed(imageUri, view, failReason);
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                reportFile(imageUri);
                if (listener != null) {
                    listener.onLoadingComplete(imageUri, view, loadedImage);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                if (listener != null) {
                    listener.onLoadingCancelled(imageUri, view);
                }
            }

            private void reportFile(String imageUri) {
                if (listener instanceof d) {
                    File file = lz.mb.O(imageUri);
                    if (isCached(file)) {
                        ((d) listener).b(imageUri, file);
                    }
                }
            }
        };
    }
}
