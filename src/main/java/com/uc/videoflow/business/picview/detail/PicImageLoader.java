/*
 * Starts picture downloads for pager pages through the universal image loader, wrapping each
 * request's PicLoadListener with InfoFlowImageLoader. It keeps two option sets, both RGB_565 and
 * cached in memory, one also cached on disk. The items list is shared with the adapter, which sets
 * it in setItems; that has to happen before any load or preload indexes into it.
 */
package com.uc.videoflow.business.picview.detail;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.business.media.mediaplayer.FreeFlowHelper;
import com.uc.videoflow.business.picview.PicViewPage;
import com.uc.videoflow.channel.shape.InfoFlowImageLoader;

import java.util.List;

final class PicImageLoader {
    final DisplayImageOptions displayOptions;
    EventListener picEnv;
    List items;
    final DisplayImageOptions highQualityOptions;
    final Context mContext;

    PicImageLoader(Context context, EventListener eventListener) {
        this.mContext = context;
        this.picEnv = eventListener;
        // RGB_565 has no alpha channel and uses 2 bytes per pixel; this set caches in memory only.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565);
        builder.cacheInMemory(true);
        this.displayOptions = builder.build();
        // Same as displayOptions but also cached on disk; the adapter picks it when
        // InfoFlowImageLoader reports lowQuality.
        DisplayImageOptions.Builder highQualityBuilder = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565);
        highQualityBuilder.cacheInMemory(true);
        highQualityBuilder.cacheOnDisk(true);
        this.highQualityOptions = highQualityBuilder.build();
    }

    final void loadImage(DisplayImageOptions options, String imgUrl, PicViewPage view, int index) {
        InfoFlowImageLoader infoFlowImageLoader = InfoFlowImageLoader.getInstance();
        PicLoadListener listener = new PicLoadListener(this, view, index);
        // The load uses the FreeFlowHelper form of the url, while wrapListener gets the raw
        // imgUrl; no target size is given, and the result reaches the page only through
        // PicLoadListener.
        ImageLoader.getInstance().loadImage(FreeFlowHelper.toFreeFlowUrl(imgUrl), null, options, infoFlowImageLoader.wrapListener(listener, imgUrl, 2));
    }

    final void preloadImage(int index) {
        PicItem picItem;
        // Indexes at or past the list size and null entries are skipped, so preloading after the
        // last picture does nothing; displayImage is given no view, so the call only fetches the
        // picture ahead of time.
        if (index < this.items.size() && (picItem = (PicItem) this.items.get(index)) != null) {
            InfoFlowImageLoader.getInstance().displayImage(null, picItem.url, this.displayOptions, 2);
        }
    }
}
