/*
 * Handles the two buttons of the dialog shown when back is pressed during an offline cache
 * download. The left button finishes the activity held as the window's context, and the right one
 * asks for the download to continue.
 */
package com.uc.videoflow.main;

import android.app.Activity;
import android.view.View;

import com.uc.framework.MessageIds;
import com.uc.framework.ui.widget.dialog.VideoDialog;

final class ExitConfirmClickListener implements View.OnClickListener {
    final VideoMainWindow window;

    ExitConfirmClickListener(VideoMainWindow window) {
        this.window = window;
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == VideoDialog.leftButtonId) {
            ((Activity) this.window.mContext).finish();
        } else if (v.getId() == VideoDialog.rightButtonId) {
            this.window.messageDispatcher.sendMessageById(MessageIds.CONTINUE_OFFLINE_DOWNLOAD, 0L);
        }
    }
}
