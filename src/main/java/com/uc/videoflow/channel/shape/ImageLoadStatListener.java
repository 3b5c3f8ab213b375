/*
 * Listener handed to the image loader by InfoFlowImageLoader. It forwards start, failure, success
 * and cancel to the ImageLoadCallback under the original url rather than the loaded uri. When a
 * file arrives through b, it adds to per-source file-size totals in ImageStats, and it reports the
 * code from t as an e_imageloader exception. fileLoaded, set by b, gates the network stat on
 * failure and success.
 */
package com.uc.videoflow.channel.shape;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.uc.base.image.error.LoadException;
import com.uc.base.system.DeviceInfo;
import com.uc.videoflow.base.stat.ImageStats;
import com.uc.videoflow.base.stat.VideoFlowStat;

import java.io.File;

final class ImageLoadStatListener implements com.c.a.b.a.d {
    final InfoFlowImageLoader.ImageLoadCallback callback;
    final int sourceType;
    private long startTime;
    private boolean fileLoaded;
    final String url;
    final InfoFlowImageLoader loader;

    ImageLoadStatListener(InfoFlowImageLoader imageLoader, InfoFlowImageLoader.ImageLoadCallback callback, String originalUrl, int sourceType) {
        this.loader = imageLoader;
        this.callback = callback;
        url = originalUrl;
        this.sourceType = sourceType;
        startTime = 0;
        fileLoaded = false;
    }

    @Override
    public final void onLoadingStarted(String imageUri, View view) {
        startTime = System.currentTimeMillis();
        if (callback != null) {
            callback.onStart(url);
        }
    }

    @Override
    public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // Failure codes: decoding 2; IO 1, or 5 when the cause is a LoadException; out of memory
        // 3; unknown 4. Any other kind stays -1 and skips the network stat. The callback is told
        // in every case.
        if (fileLoaded) {
            int errType = -1;
            FailReason.FailType failType = failReason.getType();
            if (failType == FailReason.FailType.DECODING_ERROR) {
                errType = 2;
            } else if (failType == FailReason.FailType.IO_ERROR) {
                if (failReason.getCause() instanceof LoadException) {
                    errType = 5;
                } else {
                    errType = 1;
                }
            } else if (failType == FailReason.FailType.OUT_OF_MEMORY) {
                errType = 3;
            } else if (failType == FailReason.FailType.UNKNOWN) {
                errType = 4;
            }
            if (errType != -1) {
                recordNetworkStat();
            }
        }
        if (callback != null) {
            callback.onFail(url, failReason);
        }
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        if (fileLoaded) {
            recordNetworkStat();
        }
        if (callback != null) {
            // For source type 1 the uri actually loaded is recorded against the original url, so
            // InfoFlowImageLoader.getImagePathCache can find its disk entry; this only happens
            // when a callback is set.
            if (sourceType == 1) {
                loader.pushImagePathCache(url, imageUri);
            }
            callback.onSuccess(url, bitmap);
        }
    }

    @Override
    public final void onLoadingCancelled(String imageUri, View view) {
        if (callback != null) {
            callback.onCancel(url);
        }
    }

    @Override
    public final void b(String imageUri, File file) {
        // Set even when file is null, so a later success or failure still records the network
        // stat.
        fileLoaded = true;
        if (file != null) {
            if (sourceType == 1) {
                ImageStats stats = ImageStats.Holder.getInstance();
                float type1Size = file.length();
                if (type1Size > 0.0F) {
                    // Bytes become KB: a 51200-byte file adds 50.0 to the total and 1 to the
                    // count; empty files change neither.
                    stats.counter.type1SizeKb = stats.counter.type1SizeKb + (type1Size / 1024.0F);
                    stats.counter.type1Count++;
                }
            } else if (sourceType == 2) {
                ImageStats stats = ImageStats.Holder.getInstance();
                float type2Size = file.length();
                if (type2Size > 0.0F) {
                    stats.counter.type2SizeKb = stats.counter.type2SizeKb + (type2Size / 1024.0F);
                    stats.counter.type2Count++;
                }
            }
        }
    }

    @Override
    public final void t(int code) {
        // The code is reported as its decimal string.
        VideoFlowStat.getInstance().reportException("e_imageloader", String.valueOf(code));
    }

    private static void recordNetworkStat() {
        System.currentTimeMillis();
        if (DeviceInfo.isNetworkConnected()) {
            DeviceInfo.isWifi();
        }
    }
}
