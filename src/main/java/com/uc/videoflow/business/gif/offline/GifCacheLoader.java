/*
 * Downloads uncached GIF-related images one at a time. preload posts a CacheScanTask that fills
 * pendingUrls; preloadFrom then requests the first URL still missing. Each onLoadingComplete
 * advances nextIndex and calls preloadFrom again. pendingUrls and nextIndex are shared with
 * CacheScanTask and last across preload calls. The chain stops when the list runs out, the network
 * is unavailable, or a load fails or is cancelled, since those callbacks do nothing.
 */
package com.uc.videoflow.business.gif.offline;

import android.graphics.Bitmap;

import com.c.a.b.c_2;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.uc.base.system.ChatSection;
import com.uc.base.util.assistant.TaskScheduler;
import com.uc.videoflow.channel.shape.InfoFlowImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class GifCacheLoader implements InfoFlowImageLoader.ImageLoadCallback {
    c_2 displayOptions;
    int nextIndex;
    List pendingUrls;

    public GifCacheLoader() {
        // Built once and reused for every download request made in preloadFrom.
        c_2.a builder = new c_2.a().a(Bitmap.Config.ARGB_8888);
        builder.lm = true;
        builder.ln = true;
        builder.le = new SimpleBitmapDisplayer();
        displayOptions = builder.bD();
        nextIndex = 0;
    }

    public final void preload(List items) {
        if (items != null && items.size() > 0) {
            if (null == pendingUrls) {
                pendingUrls = new ArrayList();
            }

            TaskScheduler.post(0, new CacheScanTask(this, items));
        }
    }

    final void preloadFrom(int startIndex) {
        int i = startIndex;
        // Relies on preload having created pendingUrls. When the network is unavailable it returns
        // without making a request.
        while (i < pendingUrls.size() && ChatSection.isNetworkAvailable()) {
            InfoFlowImageLoader.getInstance();
            File cacheFile = InfoFlowImageLoader.getCacheFile((String) pendingUrls.get(i));
            if (cacheFile == null || !cacheFile.exists()) {
                InfoFlowImageLoader.getInstance().loadToView(this, (String) pendingUrls.get(i), displayOptions, 3);
                return;
            }
            // For a cached URL, i takes the old nextIndex. With start 0 and nextIndex 0, a cached
            // entry 0 gives i = 0 and nextIndex = 1, so entry 0 is checked once more before i
            // reaches 1.
            int next = this.nextIndex;
            this.nextIndex = next + 1;
            i = next;
        }
    }

    @Override public final void onLoadingStarted(String url) {
    }

    @Override public final void onLoadingCancelled(String url) {
    }

    @Override public final void onLoadingFailed(String url, FailReason failReason) {
    }

    @Override public final void onLoadingComplete(String url, Bitmap bitmap) {
        preloadFrom(nextIndex++);
    }

    public interface ReadyCallback {
        void onReady(String url);
    }

}
