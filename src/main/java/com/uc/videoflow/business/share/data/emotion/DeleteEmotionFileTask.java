/*
 * Deletes the file at a dropped emotion group's local path; EmotionRepository hands it to
 * TaskScheduler instead of deleting inline. Any exception from the check or the delete is reported
 * and swallowed, and the file then stays.
 */
package com.uc.videoflow.business.share.data.emotion;

import com.uc.base.util.assistant.ErrorReporter;
import com.uc.base.util.file.FileUtils;

import java.io.File;

final class DeleteEmotionFileTask implements Runnable {
    final EmotionRepository repository;
    final File file;

    DeleteEmotionFileTask(EmotionRepository repository, File file) {
        this.repository = repository;
        this.file = file;
    }

    @Override
    public final void run() {
        try {
            if (file.exists()) {
                FileUtils.delete(file);
            }
        } catch (Exception e) {
            ErrorReporter.report();
        }
    }
}
