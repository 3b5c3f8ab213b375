/*
 * Receives one avatar image request's result. It stores the loaded bitmap in the loader's slot for
 * this index, then rebuilds the tab bar's avatar row. Start, cancel and failure are ignored, so a
 * failed slot stays null and is simply left out of the row.
 */
package com.uc.videoflow.channel.widget.channel.bar;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.uc.videoflow.channel.shape.InfoFlowImageLoader;

final class ThumbnailCallback implements InfoFlowImageLoader.ImageLoadCallback {
    final ThumbnailLoader loader;
    final int index;
    final ChannelTabBar tabView;

    ThumbnailCallback(ThumbnailLoader loader, int index, ChannelTabBar tabView) {
        this.loader = loader;
        this.index = index;
        this.tabView = tabView;
    }

    @Override
    public void onLoadStart(String url) {
    }

    @Override
    public void onLoadCancel(String url) {
    }

    @Override
    public void onLoadFailed(String url, FailReason failReason) {
    }

    @Override
    public void onImageLoaded(String url, Bitmap bitmap) {
        // The index comes from loadThumbnails and is capped at 0..3, within the four-slot array.
        loader.mBitmaps[index] = bitmap;
        loader.updateView(tabView);
    }
}
