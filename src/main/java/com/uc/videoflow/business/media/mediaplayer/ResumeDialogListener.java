/*
 * Handles the two buttons of a playback confirmation dialog. The left button stores a refusal and
 * detaches the view. The right button stores confirmation and starts playback through the same
 * ready or not-ready path as ReplayDialogListener.
 */
package com.uc.videoflow.business.media.mediaplayer;

import android.os.Message;

import com.uc.framework.MessageIds;
import com.uc.framework.ui.widget.dialog.BaseBottomDialog;
import com.uc.framework.ui.widget.dialog.ButtonClickListener;
import com.uc.videoflow.business.media.VideoPlayManager;
import com.uc.videoflow.business.media.common.cache.EpisodeCache;
import com.uc.videoflow.business.media.mediaplayer.ui.VideoPlayerView;

final class ResumeDialogListener implements ButtonClickListener {
    final VideoPlayerController player;

    ResumeDialogListener(VideoPlayerController player) {
        this.player = player;
    }

    @Override
    public final boolean onButtonClick(int button) {
        Message message;

        if (button == BaseBottomDialog.leftButtonId) {
            // Stores false before detaching, so the refusal is recorded even though nothing else
            // happens.
            EpisodeCache.setPlayConfirmed(false);
            VideoPlayManager.getInstance().detachViewOfListener();
        } else if (button == BaseBottomDialog.rightButtonId) {
            // Here the right button confirms, the opposite side from ReplayDialogListener, where
            // the left button confirms.
            EpisodeCache.setPlayConfirmed(true);
            if (player.videoView != null) {
                // If the view is not ready, the page is loaded and the video window is opened with
                // playerView; otherwise the player starts at once.
                if (!VideoPlayerView.isReady()) {
                    player.loadPageUrl();
                    message = new Message();
                    message.what = MessageIds.MSG_OPEN_VIDEO_WINDOW;
                    message.arg1 = -1;
                    message.obj = player.playerView;
                    player.dispatchMessage(message);
                } else {
                    player.startPlayer();
                }
            }
        }
        return false;
    }
}
