/*
 * Switches the controller to a given URL. Replaces currentRequest with a new VideoSource keyed by
 * the URL and tagged STATE_9. Resets the video view and sets its URI when mPlayer exists, then
 * starts playback and shows the loading overlay. Does nothing when videoView is null.
 */
package com.uc.videoflow.business.media.mediaplayer;

import com.uc.videoflow.business.media.mediaplayer.ui.PlayerView;
import com.uc.videoflow.business.media.mediaplayer.ui.VideoPlayerView;

final class SetUrlTask implements Runnable {
    final VideoPlayerController player;
    final String url;

    SetUrlTask(VideoPlayerController player,
               String url) {
        this.player = player;
        this.url = url;
    }

    @Override
    public final void run() {
        if (player.videoView != null) {
            player.currentRequest = new VideoSource();
            player.currentRequest.key = url;
            // The duration field holds STATE_9 (9), a code that PlayerSourceCallback's switch,
            // which handles only 1 and 2, does not act on.
            player.currentRequest.duration = MediaDataTypes.PlayRequest.StateCode.STATE_9;
            VideoPlayerView videoPlayer = player.videoView;
            if (videoPlayer.mPlayer != null) {
                videoPlayer.reset();
                videoPlayer.mPlayer.setVideoURI(url, null);
            }
            // startPlayer runs even when mPlayer was null and no URI was set.
            player.startPlayer();
            player.playerView.setState(PlayerView.ViewState.OVERLAY_LOADING);
        }
    }
}
