/*
 * Follows the same flow as the cover callback, but for the author avatar. The loaded local path is
 * resolved through InfoFlowImageLoader, and the resulting BitmapDrawable replaces the gray
 * placeholder avatar that VideoCardView.bind sets before requesting it.
 */
package com.uc.videoflow.business.humorgif.ui;

import android.graphics.drawable.BitmapDrawable;

import com.uc.videoflow.business.gif.offline.GifCacheLoader;
import com.uc.videoflow.channel.shape.InfoFlowImageLoader;

final class InfoCoverCallback implements GifCacheLoader.ReadyCallback {
    final VideoCardView card;

    InfoCoverCallback(VideoCardView card) {
        this.card = card;
    }

    @Override
    public final void onReady(String localPath) {
        String imagePathCache = InfoFlowImageLoader.getInstance().getImagePathCache(localPath);
        card.infoView.setAvatar(new BitmapDrawable(imagePathCache));
    }
}
