/*
 * Routes the two buttons of a confirmation dialog to the player: the right button plays the stored
 * source, and the left button closes the dialog and detaches the player.
 */
package com.uc.videoflow.business.media.mediaplayer;

import com.uc.framework.ui.widget.dialog.BaseBottomDialog;
import com.uc.framework.ui.widget.dialog.ButtonClickListener;
import com.uc.framework.ui.widget.dialog.ButtonDialog;

final class ConfirmDialogListener implements ButtonClickListener {
    final VideoPlayerController player;
    final VideoSource request;
    final ButtonDialog dialog;

    ConfirmDialogListener(VideoPlayerController player,
                          VideoSource source,
                          ButtonDialog dialog) {
        this.player = player;
        this.request = source;
        this.dialog = dialog;
    }

    @Override
    public final boolean onButtonClick(int button) {
        if (button == BaseBottomDialog.rightButtonId) {
            // The right branch does not dismiss the dialog here; only the left branch calls
            // dismiss.
            player.playAfterConfirm(request);
        } else if (button == BaseBottomDialog.leftButtonId) {
            dialog.dismiss();
            player.detachPlayer();
        }
        // Returns false for every button id, including ids that match neither branch.
        return false;
    }
}
