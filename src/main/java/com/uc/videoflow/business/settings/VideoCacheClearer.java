/*
 * Empties the preload disk cache: clears its files collection, resets its file count to 0, then
 * deletes the cache directory through FileUtils.
 */
package com.uc.videoflow.business.settings;

import com.uc.base.util.file.FileUtils;
import com.uc.videoflow.base.cache.PreloadManager;
import com.uc.videoflow.base.cache.disk.DiskCache;

final class VideoCacheClearer implements Runnable {

    @Override
    public final void run() {
        DiskCache cacheStore = PreloadManager.getInstance().diskCache;
        cacheStore.files.clear();
        cacheStore.fileCount.set(0);
        FileUtils.delete(cacheStore.cacheDir, false);
    }
}
