/*
 * Receives stream-source results for the controller. onSourcesReady fills the request's
 * VideoSource and starts playback when the required views are attached. onIndexSelected updates
 * the view or reports failure based on the request state and the sign of the error code. It then
 * records the outcome in playbackStats and raises event 10028 on every call.
 */
package com.uc.videoflow.business.media.mediaplayer;

import com.uc.framework.MessageIds;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.tip.TipManager;
import com.uc.videoflow.R;
import com.uc.videoflow.business.media.mediaplayer.ui.PlayerView;

import java.util.HashMap;

final class PlayerSourceCallback implements PlayerCallbacks.SourceCallback {
    final VideoPlayerController player;

    PlayerSourceCallback(VideoPlayerController player) {
        this.player = player;
    }

    @Override
    public final void onSourcesReady(MediaDataTypes.PlayRequest request,
                                     HashMap keysData) {
        VideoSource source;

        source = request.streamInfo;
        // Without a VideoSource on the request the result is dropped and nothing plays.
        if (source != null) {
            source.fillFromResult(request,
                    keysData);

            // The switch is on source.duration. Code 1 needs playerView, videoView and an attached
            // playerView, and also shows the loading overlay. Code 2 needs only an attached
            // videoView. Other values start nothing.
            switch (source.duration) {
                case 1:
                    if (player.playerView != null
                            && player.videoView != null
                            && player.playerView.getParent() != null) {
                        VideoPlayerController.playSource(player, source);
                        player.playerView.setState(PlayerView.ViewState.OVERLAY_LOADING);
                    }
                    break;
                case 2:
                    if (player.videoView != null
                            && player.videoView.getParent() != null) {
                        VideoPlayerController.playSource(player, source);
                    }
                    break;
            }
        }
    }

    @Override
    public final void onIndexSelected(MediaDataTypes.PlayRequest request,
                                      int errorCode) {
        // For state 1, a negative code shows the network tip, hides the view and sends
        // MSG_VIDEO_NETWORK_ERROR, a positive code shows the panel, and zero changes nothing.
        // playerView must be non-null on these paths.
        switch (request.state) {
            case 1:
                if (errorCode < 0) {
                    TipManager.getInstance().showTip(ThemeManager.getInstance().resources.getString(R.string.video_error_tips_net_check),
                            1);
                    player.playerView.setState(PlayerView.ViewState.HIDDEN);
                    player.sendMessageSync(MessageIds.MSG_VIDEO_NETWORK_ERROR);
                } else if (errorCode > 0) {
                    player.playerView.setState(PlayerView.ViewState.PANEL);
                }
                break;
            case 2:
                // For state 2, a positive code raises event 10039 and a negative one calls
                // onSourceRequestFailed; zero does neither.
                if (errorCode > 0) {
                    player.onEvent(10039,
                            null,
                            null);
                } else if (errorCode < 0) {
                    player.onSourceRequestFailed();
                }
                break;
        }

        // Example: an errorCode of -3 stores resultState 2 and errorCode -3; zero or any positive
        // code stores resultState 1.
        player.playbackStats.resultState = errorCode < 0 ? 2 : 1;
        player.playbackStats.errorCode = errorCode;
        player.onEvent(10028,
                null,
                null);
    }
}
