/*
 * Sends the event code stored in host.mResumePosition to the controller, with key 18 set to true;
 * a value of -1 means there is nothing to send.
 */
package com.uc.videoflow.business.media.mediaplayer.ui;

import com.uc.videoflow.business.media.mediaplayer.event.EventParams;

final class PendingActionRunnable implements Runnable {
    final VideoPlayerView host;

    PendingActionRunnable(VideoPlayerView videoPlayerView) {
        host = videoPlayerView;
    }

    @Override
    public final void run() {
        if (host.mResumePosition != -1) {
            EventParams params = EventParams.obtain();
            params.put(18, true);
            host.mController.onEvent(host.mResumePosition, params, null);
            params.recycle();
        }
    }
}
