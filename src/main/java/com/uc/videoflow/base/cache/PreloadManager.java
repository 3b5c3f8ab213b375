package com.uc.videoflow.base.cache;

import android.content.Context;

import com.uc.base.system.context.ContextManager;
import com.uc.base.util.hash.HashUtil;
import com.uc.infoflow.sdk.core.model.FavoriteResponse;
import com.uc.videoflow.base.cache.disk.DiskCache;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Article pages loaded ahead of time (PreloadTask) into a disk cache, and served from there when
 * the article is opened. A page is stored under the hash of its article id and URL (content type
 * 3: article id and cache key suffix).
 */
public final class PreloadManager {
    private static PreloadManager instance;
    public final DiskCache diskCache;

    private PreloadManager(Context context) {
        diskCache = new DiskCache(new File(context.getCacheDir(), "preload"));
    }

    public static synchronized PreloadManager getInstance() {
        if (instance == null) {
            instance = new PreloadManager(ContextManager.getApplicationContext());
        }
        return instance;
    }

    public static String cacheKey(String articleId, String url) {
        return HashUtil.encode(articleId + url);
    }

    /** The preloaded page of the article, or null when it was not preloaded. */
    public final InputStream openStream(FavoriteResponse response) {
        if (response == null) {
            return null;
        }
        String key = response.contentType == 3 ? HashUtil.encode(response.articleId + response.cacheKeySuffix)
                : cacheKey(response.articleId, response.url);
        File file = diskCache.get(key);
        if (file == null) {
            return null;
        }
        try {
            return new FileInputStream(file);
        } catch (IOException e) {
            return null;
        }
    }
}
