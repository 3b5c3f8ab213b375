/*
 * When run, broadcasts EVENT_VIDEO_PLAYING with true through the global event dispatcher, but only
 * if the shared PlayerStateTracker reports the Playing state at that moment. Nothing is sent
 * otherwise, and run never reads the stored controller.
 */
package com.uc.videoflow.business.media.mediaplayer;

import com.uc.framework.FrameworkConstants;
import com.uc.framework.event.DispatchEvent;
import com.uc.framework.event.EventDispatcher;
import com.uc.videoflow.business.media.mediaplayer.ui.router.EventRouter;
import com.uc.videoflow.channel.widget.channel.PlayerStateTracker;

final class PlaybackStateCheckTask implements Runnable {
    final VideoPlayerController player;

    PlaybackStateCheckTask(VideoPlayerController player) {
        this.player = player;
    }

    @Override
    public final void run() {
        if (PlayerStateTracker.getInstance().mediaPlayer == EventRouter.MediaPlayerHost.Playing) {
            EventDispatcher.getInstance().dispatchEvent(DispatchEvent.create(FrameworkConstants.EVENT_VIDEO_PLAYING,
                    Boolean.valueOf(true)));
        }
    }
}
