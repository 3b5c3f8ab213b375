package com.uc.videoflow.business.settings;

import com.uc.base.util.file.FileUtils;
import com.uc.videoflow.base.app.AppContext;
import com.uc.videoflow.base.app.cache.CacheStore;

final class VideoCacheClearer implements Runnable {

    @Override
    public final void run() {
        CacheStore cacheStore = AppContext.getInstance().cacheStore;
        // The in-memory entries and the counter are reset before the directory's files are
        // deleted.
        cacheStore.entries.clear();
        cacheStore.count.set(0);
        FileUtils.delete(cacheStore.cacheDir, false);
    }
}
