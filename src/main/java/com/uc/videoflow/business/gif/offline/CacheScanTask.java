/*
 * Checks each GifItem's avatar, thumbnail, GIF and optional hot-comment avatar against the image
 * loader's disk cache. It appends each uncached URL to the owner's shared pendingUrls list, then
 * starts the owner's one-at-a-time download from its nextIndex. GifCacheLoader.preload posts this
 * task through TaskScheduler after making sure pendingUrls exists.
 */
package com.uc.videoflow.business.gif.offline;

import com.uc.base.util.text.StringUtils;
import com.uc.videoflow.channel.shape.InfoFlowImageLoader;

import java.io.File;
import java.util.List;

final class CacheScanTask implements Runnable {
    final List items;
    final GifCacheLoader owner;

    CacheScanTask(GifCacheLoader gifCacheLoader, List list) {
        owner = gifCacheLoader;
        items = list;
    }

    @Override public final void run() {
        for (GifItem item : (List<GifItem>) items) {
            InfoFlowImageLoader.getInstance();
            File cacheFile = InfoFlowImageLoader.getCacheFile(item.avatar);
            // A null cache file counts as not cached. URLs are appended without de-duplication, so
            // an avatar shared by several items can be queued several times.
            if (cacheFile == null || !cacheFile.exists()) {
                owner.pendingUrls.add(item.avatar);
            }
            InfoFlowImageLoader.getInstance();
            cacheFile = InfoFlowImageLoader.getCacheFile(item.thumbnail);
            if (cacheFile == null || !cacheFile.exists()) {
                owner.pendingUrls.add(item.thumbnail);
            }
            InfoFlowImageLoader.getInstance();
            cacheFile = InfoFlowImageLoader.getCacheFile(item.gifUrl);
            if (cacheFile == null || !cacheFile.exists()) {
                owner.pendingUrls.add(item.gifUrl);
            }
            // The hot-comment avatar is optional, so empty values are not queued.
            if (StringUtils.isNotEmpty(item.hotCommentAvatar)) {
                InfoFlowImageLoader.getInstance();
                cacheFile = InfoFlowImageLoader.getCacheFile(item.hotCommentAvatar);
                if (cacheFile == null || !cacheFile.exists()) {
                    owner.pendingUrls.add(item.hotCommentAvatar);
                }
            }
        }
        // Resumes from nextIndex rather than 0, so entries handled after an earlier preload call
        // are not walked again.
        owner.preloadFrom(owner.nextIndex);
    }
}
