package com.uc.videoflow.channel.shape;

import android.graphics.Bitmap;

/**
 * Empty callbacks for selective overriding. onStart is final, so subclasses cannot observe the
 * start.
 */
public abstract class ImageLoadAdapter implements InfoFlowImageLoader.ImageLoadCallback {
    @Override
    public final void onStart(String originalUrl) {
    }

    @Override
    public void onFail(String originalUrl, com.c.a.b.a.a_2 failReason) {
    }

    @Override
    public void onSuccess(String originalUrl, Bitmap bmp) {
    }

    @Override
    public void onCancel(String originalUrl) {
    }
}
