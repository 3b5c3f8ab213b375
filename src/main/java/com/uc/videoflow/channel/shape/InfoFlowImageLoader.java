package com.uc.videoflow.channel.shape;

import android.graphics.Bitmap;
import android.os.Looper;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.uc.base.image.ImageSizeHelper;
import com.uc.base.system.DeviceInfo;
import com.uc.base.util.device.CpuUtils;
import com.uc.base.util.temp.LentpDec;
import com.uc.base.util.text.StringUtils;
import com.uc.base.util.url.UrlUtils;
import com.uc.framework.UiHandler;
import com.uc.videoflow.business.media.mediaplayer.FreeFlowHelper;

import java.io.File;

/**
 * Image loading entry
 * 
 */
public final class InfoFlowImageLoader {
    /**
     * Load callback. The loader calls onStart, onFail, onSuccess and onCancel; implementers that
     * name their callbacks another way (onLoadingStarted, onLoadStart, ...) get them through the
     * defaults below.
     */
    public interface ImageLoadCallback {
        default void onStart(String url) {
            onLoadingStarted(url);
            onLoadStart(url);
        }

        default void onFail(String url, FailReason failReason) {
            onLoadingFailed(url, failReason);
            onLoadFailed(url, failReason);
        }

        default void onSuccess(String url, Bitmap bmp) {
            onLoadingComplete(url, bmp);
            onLoadComplete(url, bmp);
            onImageLoaded(url, bmp);
        }

        default void onCancel(String url) {
            onLoadingCancelled(url);
            onLoadCancelled(url);
            onLoadCancel(url);
        }

        default void onLoadingStarted(String url) {
        }

        default void onLoadStart(String url) {
        }

        default void onLoadingFailed(String url, FailReason failReason) {
        }

        default void onLoadFailed(String url, FailReason failReason) {
        }

        default void onLoadingComplete(String url, Bitmap bmp) {
        }

        default void onLoadComplete(String url, Bitmap bmp) {
        }

        default void onImageLoaded(String url, Bitmap bmp) {
        }

        default void onLoadingCancelled(String url) {
        }

        default void onLoadCancelled(String url) {
        }

        default void onLoadCancel(String url) {
        }
    }

    private static InfoFlowImageLoader instance;
    /**
     * 0 means unknown. getNetworkType caches 1 for WiFi and 2 otherwise on first use, and this
     * class never resets it.
     */
    public int networkType = 0;
    public boolean lowQuality;

    int[] SIZE_LEVELS = new int[] { 20, 60, 90, 120, 160, 240, 320, 480, 640, 720, 1080 };

    // Maps original urls to the urls they were loaded from.
    private LruCache pathCache = new LruCache();
    private UiHandler loaderHandler;

    private InfoFlowImageLoader() {
        ImageSizeHelper.init();
        loaderHandler = new UiHandler("InfoFlowImageLoader", Looper.getMainLooper());
    }

    public static InfoFlowImageLoader getInstance() {
        if (instance == null) {
            instance = new InfoFlowImageLoader();
        }
        return instance;
    }

    /**
     * Type 1 with WebP support adds quality params and network-based scaling. Type 2 or small
     * images use the unscaled size. Other large images are scaled by 1.2, and on cellular the 1.6
     * url is also checked. If nothing is in memory, the last built url is fetched.
     */
    public final void load(String url, ImageSize size, com.c.a.b.c_2 options, ImageLoadCallback callback, int sourceType) {
        String loadUrl;
        boolean hasInMem;

        if (sourceType == 1 && DrawableUtils.isWebpSupported()) {
            loadUrl = buildRequestUrl(url, size);
            hasInMem = loadFromMemory(FreeFlowHelper.toFreeFlowUrl(loadUrl), size, url, callback);
        } else if (sourceType == 2 || !isLargeImage(size)) {
            loadUrl = buildPlainUrl(url, size);
            hasInMem = loadFromMemory(FreeFlowHelper.toFreeFlowUrl(loadUrl), size, url, callback);
        } else {
            if (getNetworkType() == 1) {
                // WiFi.
                loadUrl = buildSizedUrl(url, size, 1.2F);
                hasInMem = loadFromMemory(FreeFlowHelper.toFreeFlowUrl(loadUrl), size, url, callback);
            } else {
                // Cellular.
                loadUrl = buildSizedUrl(url, size, 1.2F);
                hasInMem = loadFromMemory(FreeFlowHelper.toFreeFlowUrl(loadUrl), size, url, callback);
                if (!hasInMem) {
                    loadUrl = buildEncodedUrl(url, size);
                    hasInMem = loadFromMemory(FreeFlowHelper.toFreeFlowUrl(loadUrl), size, url, callback);
                }
            }
        }

        // The url with placeholder size params, the same one the memory key is built from, is
        // passed along with the request.
        if (!hasInMem) {
            ImageLoadingListener listener = createListener(callback, url, sourceType);
            com.c.a.b.h.bF().a(
                    FreeFlowHelper.toFreeFlowUrl(loadUrl), withSizeParams(url, true), size, options, listener);
        }
    }

    /**
     * The key uses only the original url and size, so every sized variant of an image shares one
     * entry. imgUrl only goes to the path cache. A recycled bitmap counts as a miss.
     */
    private boolean loadFromMemory(String imgUrl, ImageSize size, String originalUrl, ImageLoadCallback callback) {
        String key = MemoryCacheUtils.generateKey(withSizeParams(originalUrl, true), size);
        Bitmap bmp = com.c.a.b.h.bF().bI().get(key);
        if (bmp != null && !bmp.isRecycled()) {
            if (callback != null) {
                callback.onStart(originalUrl);
                callback.onSuccess(originalUrl, bmp);
            }
            pushImagePathCache(originalUrl, imgUrl);
            return true;
        }
        return false;
    }

    /**
     * Loads url at the given size and reports to the callback (which may be null).
     */
    public final void loadImage(String url, ImageSize size, com.c.a.b.c_2 options, ImageLoadCallback callback, int sourceType) {
        load(url, size, options, callback, sourceType);
    }

    /**
     * Fetches url with the given options into the image loader's disk cache, where getCacheFile
     * finds it, and reports to the callback.
     */
    public final void download(ImageLoadCallback callback, String url, com.c.a.b.c_2 options, int sourceType) {
        loadToView(callback, url, options, sourceType);
    }

    public final int getNetworkType() {
        if (networkType == 0) {
            boolean network = DeviceInfo.isWifi();
            networkType = network ? 1 : 2;
        }
        return networkType;
    }

    /**
     * Checks if the source image is already loaded into cache.
     * 
     * @param url
     *            original url
     * @param size
     *            display size limit
     * @return true if the source image is cached.
     */
    public static boolean isInMemory(String url, ImageSize size) {
        String key = MemoryCacheUtils.generateKey(withSizeParams(url, true), size);
        Bitmap bmp = com.c.a.b.h.bF().bI().get(key);
        return bmp != null && !bmp.isRecycled();
    }

    /** The bitmap the memory cache holds for the url at the size, or null. */
    private static Bitmap cachedBitmap(String url, ImageSize size) {
        if (url == null || size == null) {
            return null;
        }
        return com.c.a.b.h.bF().bI().get(MemoryCacheUtils.generateKey(url, size));
    }

    /** The cached bitmap of the request url this loader builds for the size. */
    public final Bitmap findCached(String url, ImageSize size) {
        return url == null || size == null ? null : cachedBitmap(buildRequestUrl(url, size), size);
    }

    /** The cached bitmap stored under the url with the size params. */
    public static Bitmap findCachedBySize(String url, ImageSize size) {
        return url == null ? null : cachedBitmap(withSizeParams(url, true), size);
    }

    /** The cached bitmap of the plain sized url (no scale factor). */
    public static Bitmap findCachedExact(String url, ImageSize size) {
        return url == null || size == null ? null : cachedBitmap(buildPlainUrl(url, size), size);
    }

    /** The cached bitmap of the url sized down by the factor. */
    public static Bitmap findCachedScaled(String url, ImageSize size, float factor) {
        return url == null || size == null ? null : cachedBitmap(buildSizedUrl(url, size, factor), size);
    }

    /** A cached bitmap can be shown when it is there and not recycled. */
    public static boolean isUsable(Bitmap bitmap, ImageSize size) {
        return bitmap != null && !bitmap.isRecycled();
    }

    public static boolean hasSize(ImageSize size) {
        return size != null && size.getWidth() > 0 && size.getHeight() > 0;
    }

    /** 1 when images are loaded in low quality (traffic saving), else 0. */
    public final int getQualityMode() {
        return lowQuality ? 1 : 0;
    }

    /**
     * The definition of large image: more than 120px*120px.
     */
    public static boolean isLargeImage(ImageSize size) {
        // 120 × 120 = 14400. An area of exactly 14400 is not large.
        int LARGE_SIZE = 14400;
        return size.getWidth() * size.getHeight() > LARGE_SIZE;
    }

    /**
     * Loads the image from the original url, without size params.
     * 
     * @param originalUrl
     *            raw image url
     * @param options
     *            display options
     * @param callback
     *            loading callback
     * @param sourceType
     *            source type
     */
    public final void loadToView(ImageLoadCallback callback, String originalUrl, com.c.a.b.c_2 options, int sourceType) {
        ImageLoadingListener listener = createListener(callback, originalUrl, sourceType);
        // No size params and no memory check.
        com.c.a.b.h.bF().a(FreeFlowHelper.toFreeFlowUrl(originalUrl), options, listener);
    }

    public final ImageLoadingListener createListener(ImageLoadCallback callback, String originalUrl, int loadType) {
        return new ImageLoadStatListener(this, callback, originalUrl, loadType);
    }

    /**
     * The callback as a listener of the served image loader, reporting the original url with the
     * same stats as load.
     */
    public final com.nostra13.universalimageloader.core.listener.ImageLoadingListener wrapListener(ImageLoadCallback callback, String originalUrl, int loadType) {
        return com.c.a.b.h.bF().adapt(createListener(callback, originalUrl, loadType));
    }

    /**
     * Loads url with the options into the caches and, when a view is given, shows it there.
     */
    public final void displayImage(android.widget.ImageView view, String url, com.nostra13.universalimageloader.core.DisplayImageOptions options, int loadType) {
        String loadUrl = FreeFlowHelper.toFreeFlowUrl(url);
        com.nostra13.universalimageloader.core.listener.ImageLoadingListener listener = wrapListener(null, url, loadType);
        if (view != null) {
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(loadUrl, view, options, listener);
        } else {
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImage(loadUrl, options, listener);
        }
    }

    public final String buildRequestUrl(String originalUrl, ImageSize size) {
        // imode reads the network fresh, but the factor uses the cached type (1.2 on WiFi, 1.6
        // otherwise), so the two can disagree after a network change.
        String url = UrlUtils.setParam(originalUrl, "imode", String.valueOf(DeviceInfo.isWifi() ? 3 : 2));
        url = UrlUtils.setParam(url, "itype", "31");
        url = UrlUtils.setParam(url, "srv", "zzd");
        int factor = getNetworkType() == 1 ? 120 : 160;
        url = buildSizedUrl(url, size, factor / 100.0F);
        return url;
    }

    /**
     * Builds a url for load with the unscaled size.
     * 
     * @param originalUrl
     *            raw image url
     * @param size
     *            maximum size
     * @return computed the url for fetching an image
     */
    public static String buildPlainUrl(String originalUrl, ImageSize size) {
        String url = buildSizedUrl(originalUrl, size, 1.0F);
        if (isLowEndDevice()) {
            url = encodeUrl(url);
        }
        return url;
    }

    /**
     * Builds a url for download with the size reduced by 1.6.
     * 
     * @param originalUrl
     *            raw image url
     * @param size
     *            maximum size
     * @return computed the url for fetching an image
     */
    public static String buildEncodedUrl(String originalUrl, ImageSize size) {
        float factor = 1.6F;
        if (isLowEndDevice()) {
            return encodeUrl(buildSizedUrl(originalUrl, size, factor));
        }
        return buildSizedUrl(originalUrl, size, factor);
    }

    /**
     * Width and height are set to the literal strings "width" and "height", so the result does not
     * vary with the requested size.
     */
    private static String withSizeParams(String url, boolean includeSize) {
        if (includeSize) {
            String sizeParam = "width";
            url = UrlUtils.setParam(url, sizeParam, sizeParam);
            sizeParam = "height";
            url = UrlUtils.setParam(url, sizeParam, sizeParam);
        }
        return url;
    }

    /**
     * Divides by the factor and rounds the width. The height keeps the aspect ratio. Example:
     * 480x270 at 1.2 gives 400x225, and the height becomes roundedWidth / 400 × 225. Square input
     * keeps height equal to the rounded width.
     */
    public static String buildSizedUrl(String originalUrl, ImageSize size, float factor) {
        int inImgWidth = (int) (size.getWidth() / factor);
        int inImgHeigth = (int) (size.getHeight() / factor);
        int scaledWidth = ImageSizeHelper.roundSize(inImgWidth);
        int scaledHeight = scaledWidth;
        if (inImgWidth != inImgHeigth) {
            scaledHeight = (int) (1.0F * scaledWidth / inImgWidth * inImgHeigth);
        }
        return addSize(originalUrl, scaledWidth, scaledHeight);
    }

    final void pushImagePathCache(String originalUrl, String loadUrl) {
        new StringBuilder("pushImagePathCache originalUrl: ").append(originalUrl).append("loadUrl: ").append(loadUrl);
        pathCache.put(originalUrl, loadUrl);
    }

    /**
     * Gets the image cache path for original Url.
     * 
     * @param originalUrl
     *            original Url
     * @return The returned Path. is null if cache was not found.
     */
    public static String getImagePathCache(String originalUrl) {
        // Looks up the disk entry by the recorded load url, or by the url as given when none is
        // recorded. Returns null for an empty url, no disk cache or no file.
        com.c.a.a.a.b imageDiskCache = com.c.a.b.h.bF().bJ();
        String loadUrl = StringUtils.isEmpty(originalUrl) ? null : (String) getInstance().pathCache.get(originalUrl);
        if (loadUrl == null) {
            loadUrl = originalUrl;
        }
        File file = null;
        if (imageDiskCache != null && !StringUtils.isEmpty(originalUrl)) {
            file = imageDiskCache.O(loadUrl);
        }

        String filePath = null;
        if (file != null) {
            filePath = file.getAbsolutePath();
        }
        new StringBuilder("getImagePathCache originalUrl: ").append(originalUrl).append("loadUrl: ").append(loadUrl).append(" filePath ").append(filePath);
        return filePath;
    }

    public static File getCacheFile(String originalUrl) {
        com.c.a.a.a.b imageDiskCache = com.c.a.b.h.bF().bJ();
        File file = null;
        if (imageDiskCache != null) {
            file = imageDiskCache.O(withSizeParams(originalUrl, false));
        }
        return file;
    }

    /**
     * Adds the lentp flag to the image url.
     * 
     * @param rawUrl
     *            The target image Url.
     */
    public static String encodeUrl(String rawUrl) {
        // A null url stays null.
        return rawUrl == null ? null : UrlUtils.setParam(rawUrl, "lentp", "1");
    }

    public static boolean isLowEndDevice() {
        // All three must hold: ARMv7 CPU, LentpDec support and a low-end device.
        return CpuUtils.getCpuArch().startsWith("armv7") && LentpDec.isSupported() && DeviceInfo.isLowEnd();
    }

    /**
     * Adds image size query params to the end of image url.
     * 
     * @param url
     *            original image url
     * @param width
     *            expected width
     * @param height
     *            expected height
     * @return image url with width and height.
     */
    public static String addSize(String url, int width, int height) {
        if (url == null) {
            return null;
        }
        // A negative width or height returns the url unchanged. Zero is allowed.
        if (width < 0 || height < 0) {
            return url;
        }
        url = UrlUtils.setParam(url, "width", String.valueOf(width));
        url = UrlUtils.setParam(url, "height", String.valueOf(height));
        return url;
    }
}
