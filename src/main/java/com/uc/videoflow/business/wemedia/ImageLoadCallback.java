/*
 * Completes a share of one subscription source once its image load ends: either way it calls
 * WemediaFollowHandler.shareWemedia with a fixed title prefix plus the item's name, url and
 * description, adding a local image path only after a successful load.
 */
package com.uc.videoflow.business.wemedia;

import android.graphics.Bitmap;

import com.uc.base.image.ImageLoader;
import com.uc.videoflow.business.wemedia.model.WemediaInfo;

import java.io.File;

final class ImageLoadCallback extends ImageLoader.LoadCallback {
    final WemediaFollowHandler owner;
    final WemediaInfo item;

    ImageLoadCallback(WemediaFollowHandler handler, WemediaInfo i) {
        owner = handler;
        item = i;
    }

    @Override
    public final void onLoadFailed(String url) {
        owner.shareWemedia("[Acme订阅号]" + item.name, item.url, null, item.description);
    }

    @Override
    public final void onLoadFinished(String url, Bitmap bitmap, ImageLoader task) {
        File imageFile = task.getCacheFile(url);
        // Passes null instead of a path when the cache file is missing, so the share still goes
        // ahead without an image.
        String imagePath = ((imageFile == null || !imageFile.exists()) ? null : imageFile.getAbsolutePath());
        owner.shareWemedia("[Acme订阅号]" + item.name, item.url, imagePath, item.description);
    }
}
