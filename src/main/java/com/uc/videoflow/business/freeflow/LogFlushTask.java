/*
 * Writes the buffered DebugLog lines to a new text file named by the current time in a fixed
 * directory, clears the buffer, and resets the scheduled flag.
 */
package com.uc.videoflow.business.freeflow;

import com.uc.base.util.file.FileUtils;
import com.uc.framework.ui.widget.toast.ToastManager;

import java.io.File;
import java.util.Date;

final class LogFlushTask implements Runnable {
    @Override
    public final void run() {
        // With an empty buffer no file is made, but the flag is still reset below.
        if (DebugLog.logLines != null && !DebugLog.logLines.isEmpty()) {
            File mDebugLogSaveDirectory = new File("/sdcard/uctest_for_you/");
            if (!mDebugLogSaveDirectory.exists()) {
                mDebugLogSaveDirectory.mkdirs();
            }

            File saveFile = new File(mDebugLogSaveDirectory, DebugLog.fileNameFormat.format(new Date()) + ".txt");
            try {
                FileUtils.writeLines(saveFile, DebugLog.logLines, true);
            } catch (Throwable e) {
                // A failed write is shown as a toast, and the lines are still cleared afterwards.
                ToastManager.getInstance().show(e.toString(), 1);
            }
            DebugLog.logLines.clear();
        }
        DebugLog.flushScheduled = false;
    }
}
