/*
 * Image-load callback that, once a load completes, hands the URL and the image loader's cache file
 * for it to a SaveCallback instead of the decoded bitmap. The constructor also builds ARGB_8888
 * display options with a SimpleBitmapDisplayer and keeps them in imageOptions. Start, failure and
 * cancel events are ignored, so the callback hears only about successful loads.
 */
package com.uc.videoflow.channel.widget.humorous;

import android.graphics.Bitmap;

import com.c.a.b.c_2;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.uc.videoflow.channel.shape.InfoFlowImageLoader;

import java.io.File;
import java.lang.ref.WeakReference;

public final class CoverImageLoader implements InfoFlowImageLoader.ImageLoadCallback {
    c_2 imageOptions;
    /**
     * Held weakly so that a pending load does not keep the save callback alive; once the callback
     * is collected, completed loads are dropped silently.
     */
    private final WeakReference listenerRef;
    String mUrl;

    public interface SaveCallback {
        void onFileReady(String url, File file);
    }

    public CoverImageLoader(SaveCallback saveCallback) {
        c_2.a builder = new c_2.a().a(Bitmap.Config.ARGB_8888);
        builder.lm = true;
        builder.ln = true;
        builder.le = new SimpleBitmapDisplayer();
        this.imageOptions = builder.bD();
        this.listenerRef = new WeakReference<>(saveCallback);
    }

    @Override
    public final void onLoadStart(String url) {
    }

    @Override
    public final void onLoadComplete(String url, Bitmap bitmap) {
        SaveCallback listener = (SaveCallback) this.listenerRef.get();
        if (listener != null) {
            File cacheFile = InfoFlowImageLoader.getInstance().getCacheFile(url);
            listener.onFileReady(url, cacheFile);
        }
    }

    @Override
    public final void onLoadFailed(String url, FailReason reason) {
    }

    @Override
    public final void onLoadCancelled(String url) {
    }
}
