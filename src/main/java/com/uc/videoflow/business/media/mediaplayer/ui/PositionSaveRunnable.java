/*
 * Each run reads the host's current position, stores it and tells playback listeners with tracking
 * false. The update is skipped while a seek is in progress or the duration is not above zero.
 * Every run then calls host.postProgressUpdate, including runs that skipped the update.
 */
package com.uc.videoflow.business.media.mediaplayer.ui;

final class PositionSaveRunnable implements Runnable {
    final VideoPlayerView host;

    PositionSaveRunnable(VideoPlayerView videoPlayerView) {
        host = videoPlayerView;
    }

    @Override
    public final void run() {
        PlayerState instance = PlayerState.getInstance();
        int position = host.getCurrentPosition();
        if (!instance.seeking && instance.mDuration > 0) {
            instance.position = position;
            instance.notifyPlaybackListeners(false);
        }
        host.postProgressUpdate();
    }
}
