/*
 * Downloads one article's page into the preload disk cache on whatever thread runs it. It skips
 * URLs that are not http or https and keys already cached. Otherwise it streams the response body
 * into a ".tmp" file beside the cache target, renames that file into place only after the copy
 * completes, and then reports it to the cache through added.
 */
package com.uc.videoflow.base.preload;

import com.uc.infoflow.sdk.core.model.article.Article;
import com.uc.videoflow.base.cache.PreloadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads one article page into the preload cache, unless it is there already.
 */
public final class PreloadTask implements Runnable {
    private final PreloadManager manager;
    private final Article article;

    public PreloadTask(PreloadManager manager, Article article) {
        this.manager = manager;
        this.article = article;
    }

    @Override
    public final void run() {
        String url = article.getUrl();
        if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return;
        }
        String key = PreloadManager.cacheKey(article.getId(), url);
        // A cached entry under this key means the page is already preloaded.
        if (manager.diskCache.get(key) != null) {
            return;
        }
        File target = manager.diskCache.newFile(key);
        // Writing to a separate temp path keeps a partial download from ever appearing under the
        // cache key.
        File temp = new File(target.getPath() + ".tmp");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // Only a 200 response is stored; anything else returns, and the finally block still
            // cleans up.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return;
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(temp);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
                in.close();
            }
            // If the rename fails, the cache is not told, and the finally block deletes the temp
            // file.
            if (temp.renameTo(target)) {
                manager.diskCache.added(target);
            }
        } catch (IOException e) {
            // Not preloaded: the page loads from the network when opened.
        } finally {
            // After a successful rename the temp path no longer exists, so this delete only
            // removes leftovers from failed or aborted copies.
            temp.delete();
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
