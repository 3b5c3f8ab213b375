/*
 * Handles the two buttons of a pre-playback dialog. The left button records confirmation and
 * starts playing, directly or via MSG_OPEN_VIDEO_WINDOW. The right button sends
 * MSG_OPEN_FLOW_PACKAGE, detaches the view from VideoPlayManager and reports the entry click.
 */
package com.uc.videoflow.business.media.mediaplayer;

import android.os.Message;

import com.uc.framework.MessageIds;
import com.uc.framework.ui.widget.dialog.BaseBottomDialog;
import com.uc.framework.ui.widget.dialog.ButtonClickListener;
import com.uc.videoflow.base.stat.FlowPackageStat;
import com.uc.videoflow.business.media.VideoPlayManager;
import com.uc.videoflow.business.media.common.cache.EpisodeCache;
import com.uc.videoflow.business.media.mediaplayer.ui.VideoPlayerView;

final class ReplayDialogListener implements ButtonClickListener {
    final VideoPlayerController player;

    ReplayDialogListener(VideoPlayerController player) {
        this.player = player;
    }

    @Override
    public final boolean onButtonClick(int selectedBtn) {
        Message message;

        if (selectedBtn == BaseBottomDialog.leftButtonId) {
            // Confirmation is stored before the videoView check, so it is recorded even when
            // videoView is null and nothing starts.
            EpisodeCache.setPlayConfirmed(true);
            if (player.videoView != null) {
                // When the player view is not ready, the page URL is loaded and
                // MSG_OPEN_VIDEO_WINDOW is dispatched with arg1 -1 and playerView as obj, instead
                // of calling startPlayer.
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
        } else if (selectedBtn == BaseBottomDialog.rightButtonId) {
            player.sendMessage(MessageIds.MSG_OPEN_FLOW_PACKAGE);
            VideoPlayManager.getInstance().detachViewOfListener();
            FlowPackageStat.reportFlowPackageEntryClick();
        }
        // Returns false for every button id.
        return false;
    }
}
