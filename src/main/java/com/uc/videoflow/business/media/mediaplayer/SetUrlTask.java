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
        if (player.player != null) {
            player.currentRequest = new VideoSource();
            player.currentRequest.key = url;
            player.currentRequest.duration = MediaDataTypes.PlayRequest.StateCode.STATE_9;
            VideoPlayerView videoPlayer = player.player;
            if (videoPlayer.videoView != null) {
                videoPlayer.reset();
                videoPlayer.videoView.setVideoURI(url, null);
            }
            player.startPlayer();
            player.miniPlayerView.setState(PlayerView.ViewState.OVERLAY_LOADING);
        }
    }
}
