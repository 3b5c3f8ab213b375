/*
 * Passes frames captured by the player on to the host's player listener, and drops them when no
 * listener is set.
 */
package com.uc.videoflow.business.media.mediaplayer.ui;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.uc.videoflow.business.media.mediaplayer.VideoPlayer;

final class FrameCaptureForwarder implements VideoPlayer.FrameListener {
    final VideoPlayerView host;

    FrameCaptureForwarder(VideoPlayerView videoPlayerView) {
        host = videoPlayerView;
    }

    @Override
    public final void onFrameCaptured(Rect rect, Rect rect2, Bitmap bitmap) {
        if (host.mPlayerListener != null) {
            host.mPlayerListener.onFrameCaptured(rect, rect2, bitmap);
        }
    }
}
