/*
 * Verifies a downloaded file against the loader's MD5 and reports the outcome. A mismatch deletes
 * the file and posts a RetryLoadTask when backupUrl is set, or a LoadFailedTask otherwise. An
 * empty MD5 or any exception also deletes or abandons the file and posts a LoadFailedTask to the
 * loader's handler.
 */
package com.uc.videoflow.business.media.mediaplayer;

import com.uc.base.util.assistant.Logger;
import com.uc.base.util.file.FileUtils;
import com.uc.base.util.text.StringUtils;

import java.io.File;

final class FileVerifyTask implements Runnable {
    final SoLibraryLoader owner;
    final File file;

    FileVerifyTask(SoLibraryLoader owner,
                   File file) {
        this.owner = owner;
        this.file = file;
    }

    @Override
    public final void run() {
        try {
            // Without an expected hash the file cannot be checked, so it is deleted and treated as
            // a failure.
            if (StringUtils.isEmpty(owner.md5)) {
                FileUtils.deleteFile(file);
                owner.mHandler.post(new LoadFailedTask(this));
            } else if (!FileUtils.verifyMd5(file, owner.md5)) {
                FileUtils.deleteFile(file);
                if (!StringUtils.isEmpty(owner.backupUrl)) {
                    owner.mHandler.post(new RetryLoadTask(this));
                } else {
                    owner.mHandler.post(new LoadFailedTask(this));
                }
            } else {
                // Unlike the failure paths, success is reported directly on the thread running
                // this task rather than posted to mHandler.
                owner.listener.onSuccess();
            }
        } catch (Exception exception) {
            Logger.processException();
            owner.mHandler.post(new LoadFailedTask(this));
        }
    }
}
