/*
 * Handles the push settings dialog's buttons. On the first button it reads the chosen PushConfig
 * and either reports that no token is available or schedules a PushTestSender, delayed by the
 * config's start time.
 */
package com.uc.videoflow.business.debugtools;

import android.widget.Toast;

import com.uc.framework.ui.widget.dialog.BaseDialog;
import com.uc.framework.ui.widget.dialog.ButtonClickListener;
import com.uc.base.util.assistant.TaskScheduler;

final class PushSettingClickListener implements ButtonClickListener {
    final DebugToolsController.PushSettingLoadTask task;
    final PushSettingsDialog dialog;

    PushSettingClickListener(DebugToolsController.PushSettingLoadTask pushSettingLoadTask, PushSettingsDialog pushSettingsDialog) {
        this.task = pushSettingLoadTask;
        this.dialog = pushSettingsDialog;
    }

    @Override
    public final boolean onButtonClick(int buttonId) {
        // Only the first button acts, and every button returns false.
        if (buttonId == BaseDialog.firstButtonId) {
            PushConfig collectConfig = this.dialog.collectConfig();
            // A null config shows a toast and schedules nothing. Otherwise a startTime of 5 gives
            // a delay of 5000 ms, and zero or a negative value sends at once.
            if (collectConfig == null) {
                Toast.makeText(this.task.getController().mContext, "device Token/MiToken获取不到", 0).show();
            } else {
                // startTime is in seconds, the delay in milliseconds
                TaskScheduler.postDelayed(1, new PushTestSender(this.task.getController(), collectConfig), collectConfig.startTime > 0L ? collectConfig.startTime * 1000L : 0L);
            }
        }
        return false;
    }
}
