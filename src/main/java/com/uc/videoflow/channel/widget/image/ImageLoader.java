/*
 * Tracks one image request per widget through the INIT, LOADING, SUCCESS and ERROR states, issuing
 * requests on the shared InfoFlowImageLoader and receiving its callbacks. Whenever the state
 * changes or a drawable for the current state is stored, refresh hands that state's drawable to
 * the receiver. Callers store placeholders for the non-success states; a completed load stores the
 * bitmap under SUCCESS. A callback for a URL other than the current one resets to INIT and
 * requests the current URL again.
 */
package com.uc.videoflow.channel.widget.image;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.c.a.b.c_2;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.uc.base.module.ModuleInitializer;
import com.uc.base.system.context.AppContext;
import com.uc.videoflow.business.media.mediaplayer.FreeFlowHelper;
import com.uc.videoflow.channel.shape.DrawableUtils;
import com.uc.videoflow.channel.shape.InfoFlowImageLoader;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public final class ImageLoader implements InfoFlowImageLoader.ImageLoadCallback {

    public interface DrawableReceiver {
        void onDrawableChanged(Drawable drawable);
    }

    public enum LoadState {
        INIT, LOADING, SUCCESS, ERROR
    }

    /**
     * Held weakly, so this loader does not keep the receiver reachable; once it is collected,
     * updates are dropped.
     */
    private final WeakReference callback;
    LoadState state;
    /**
     * URL after FreeFlowHelper conversion, compared with the URI in every callback.
     */
    String url;
    ImageSize imageSize;
    private c_2 loadingOptions;
    private c_2 initOptions;
    private Map drawables;

    public ImageLoader(String url, DrawableReceiver receiver) {
        // Both option sets use RGB_565 and a SimpleBitmapDisplayer and differ only in lx; load
        // picks loadingOptions when the shared loader's lowQuality flag is set.
        c_2.a loader = new c_2.a().a(Bitmap.Config.RGB_565);
        loader.lm = true;
        loader.ln = true;
        loader.le = new SimpleBitmapDisplayer();
        initOptions = loader.bD();
        loader = new c_2.a().a(Bitmap.Config.RGB_565);
        loader.lm = true;
        loader.ln = true;
        loader.lx = true;
        loader.le = new SimpleBitmapDisplayer();
        loadingOptions = loader.bD();
        drawables = new HashMap<LoadState, Drawable>();
        callback = new WeakReference(receiver);
        // Moves state from null to INIT before any other load, since switching on a null enum
        // throws NullPointerException; the map is still empty, so nothing is delivered.
        load(null, 1);
        ModuleInitializer.init();
    }

    public final void load(String u, int contentType) {
        if (TextUtils.isEmpty(u)) {
            this.url = u;
            setState(LoadState.INIT);
            return;
        }

        String targetUrl = FreeFlowHelper.toFreeFlowUrl(u);
        boolean urlChanged = !targetUrl.equals(this.url);
        c_2 loadOptions = InfoFlowImageLoader.getInstance().lowQuality? loadingOptions: initOptions;
        // INIT and ERROR always request the converted URL with the caller's content type and this
        // loader as callback.
        switch (state) {
            case INIT:
            case ERROR:
                this.url = targetUrl;
                InfoFlowImageLoader.getInstance().loadImage(this.url, imageSize, loadOptions, this, contentType);
                break;
            case SUCCESS:
                if (urlChanged) {
                    this.url = targetUrl;
                    InfoFlowImageLoader.getInstance().loadImage(this.url, imageSize, loadOptions, this, contentType);
                } else {
                    InfoFlowImageLoader imageLoader = InfoFlowImageLoader.getInstance();
                    String currentUrl = this.url;
                    ImageSize size = this.imageSize;
                    // Same url: load again without a callback when the loader's checks fail
                    if (contentType == 1 && DrawableUtils.isCacheCheckEnabled()
                            ? !InfoFlowImageLoader.isUsable(imageLoader.findCached(currentUrl, size), size)
                            : !InfoFlowImageLoader.hasSize(size)
                            ? !InfoFlowImageLoader.isUsable(InfoFlowImageLoader.findCachedBySize(currentUrl, size), size)
                            : imageLoader.getQualityMode() != 1
                            && InfoFlowImageLoader.isUsable(InfoFlowImageLoader.findCachedExact(currentUrl, size), size)
                            ? false
                            : !InfoFlowImageLoader.isUsable(InfoFlowImageLoader.findCachedScaled(currentUrl, size, 1.2F), size)) {
                        // The condition reads: with content type 1 and cache checking on, reload
                        // if findCached is unusable; else with no size set, reload if
                        // findCachedBySize is unusable; else skip when quality mode is not 1 and
                        // findCachedExact is usable; otherwise reload if findCachedScaled with
                        // 1.2F is unusable.
                        imageLoader.loadImage(currentUrl, size, loadOptions, null, 1);
                    }
                }
                break;
            // No new request here: while URL a loads, load(b) only stores b; a's callback then
            // mismatches and reload(b) starts the request.
            case LOADING:
                if (urlChanged) {
                    this.url = targetUrl;
                }
                break;
        }
    }

    public final void putDrawable(LoadState state, Drawable drawable) {
        // Rejects nulls with RuntimeException; storing under the current state redisplays at once.
        if (state == null || drawable == null) {
            throw new RuntimeException("Invalid params");
        }
        drawables.put(state, drawable);
        refresh();
    }

    private void setState(LoadState newState) {
        if (state != newState && newState != null) {
            this.state = newState;
            refresh();
        }
    }

    private void refresh() {
        Drawable drawable = (Drawable) drawables.get(state);
        DrawableReceiver receiver = (DrawableReceiver) callback.get();
        if (drawable != null && receiver != null) {
            receiver.onDrawableChanged(drawable);
        }
    }

	@Override
	public final void onLoadCancelled(String imageUri) {
        if (!TextUtils.isEmpty(imageUri) && imageUri.equals(url)) {
            setState(LoadState.INIT);
        } else {
            reload(url);
        }
	}

	@Override
	public final void onLoadComplete(String imageUri, Bitmap loadedImage) {
        if (!TextUtils.isEmpty(imageUri) && imageUri.equals(url)) {
            if (null != loadedImage) {
                // Set directly rather than via setState so no refresh fires with the previous
                // SUCCESS drawable; putDrawable then stores the new bitmap and delivers it once.
                state = LoadState.SUCCESS;
                putDrawable(LoadState.SUCCESS, new BitmapDrawable(AppContext.getResources(), loadedImage));
            } else {
                // A null bitmap for the current URL counts as a failure.
                setState(LoadState.ERROR);
            }
        } else {
            reload(url);
        }
	}

	@Override
	public final void onLoadFailed(String imageUri, FailReason failReason) {
        if (!TextUtils.isEmpty(imageUri) && imageUri.equals(url)) {
            setState(LoadState.ERROR);
        } else {
            reload(url);
        }
	}

	@Override
	public final void onLoadStart(String imageUri) {
        // A start for another URL is ignored rather than triggering a reload.
        if (!TextUtils.isEmpty(imageUri) && imageUri.equals(url)) {
            setState(LoadState.LOADING);
        }
	}

    private void reload(String u) {
        // Forcing INIT makes load take the INIT branch and issue a request whatever the previous
        // state, always with content type 1.
        setState(LoadState.INIT);
        load(u, 1);
    }

}
