package com.uc.videoflow.channel.widget.humorous;

import android.graphics.Bitmap;

import com.c.a.b.a.a_2;
import com.c.a.b.c_2;
import com.uc.videoflow.channel.shape.InfoFlowImageLoader;

import java.io.File;
import java.lang.ref.WeakReference;

public final class CoverImageLoader implements InfoFlowImageLoader.ImageLoadCallback {
    c_2 imageOptions;
    /**
     * Held weakly so a pending image load does not keep the callback alive. Once it is collected,
     * completions are dropped.
     */
    private final WeakReference listenerRef;
    String mUrl;

    public interface SaveCallback {
        void onFileReady(String str, File file);
    }

    public CoverImageLoader(SaveCallback saveCallback) {
        c_2.a obj = new c_2.a().a(Bitmap.Config.ARGB_8888);
        obj.lm = true;
        obj.ln = true;
        obj.le = new com.c.a.b.c.c();
        this.imageOptions = obj.bD();
        this.listenerRef = new WeakReference<>(saveCallback);
    }

    @Override
    public final void onLoadStart(String str) {
    }

    @Override
    public final void onLoadComplete(String str, Bitmap bitmap) {
        SaveCallback listener = (SaveCallback) this.listenerRef.get();
        if (listener != null) {
            // The file is looked up in the loader's cache by URL. The bitmap passed in is not
            // used.
            File cacheFile = InfoFlowImageLoader.getInstance().getCacheFile(str);
            listener.onFileReady(str, cacheFile);
        }
    }

    @Override
    public final void onLoadFailed(String str, a_2 reason) {
    }

    @Override
    public final void onLoadCancelled(String str) {
    }
}
