/*
 * Empty base for ImageLoadCallback so subclasses override only what they need. onStart is final
 * and does nothing, so start events never reach onLoadingStarted or onLoadStart.
 */
package com.uc.videoflow.channel.shape;

import android.graphics.Bitmap;
import com.nostra13.universalimageloader.core.assist.FailReason;

public abstract class ImageLoadAdapter implements InfoFlowImageLoader.ImageLoadCallback {
    @Override
    public final void onStart(String originalUrl) {
    }

    @Override
    public void onFail(String originalUrl, FailReason failReason) {
    }

    @Override
    public void onSuccess(String originalUrl, Bitmap bmp) {
    }

    @Override
    public void onCancel(String originalUrl) {
    }
}
