/*
 * Runs one library install on a worker thread. It asks the owning LibInstaller to extract and
 * verify the zip into a temporary folder under the app data directory, then posts NotifyInstalled
 * or NotifyFailed to the owner's handler. After either outcome it deletes the zip and the md5
 * file.
 */
package com.uc.videoflow.business.media.mediaplayer;

import com.UCMobile.Apollo.util.ContextUtils;
import com.uc.base.system.context.ContextHolder;
import com.uc.base.util.assistant.ExceptionReporter;
import com.uc.base.util.file.FileUtils;

import java.io.File;

final class InstallTask implements Runnable {
    final LibInstaller owner;
    final String zipPath;
    final String libPath;
    final String md5;
    final int playerType;

    InstallTask(LibInstaller owner, String zipPath, String libPath,
                String md5, int playerType) {
        this.owner = owner;
        this.zipPath = zipPath;
        this.libPath = libPath;
        this.md5 = md5;
        this.playerType = playerType;
    }

    @Override
    public final void run() {
        String tempLibPath = ContextUtils.getDataDir(ContextHolder.mContext) + "VitamioTemp/";
        if (owner.installLibs(zipPath, libPath, tempLibPath, md5, playerType)) {
            owner.mHandler.post(new NotifyInstalled(this));
        } else {
            // After a failed install, anything at libPath is removed. A deletion error is only
            // reported, and the failure notice is still posted.
            try {
                File soFile = new File(libPath);
                if (soFile.exists()) {
                    FileUtils.deleteRecursively(soFile);
                }
            } catch (Exception e) {
                ExceptionReporter.report();
            }
            owner.mHandler.post(new NotifyFailed(this));
        }
        FileUtils.deleteFile(zipPath);
        LibInstaller.deleteMd5File();
    }
}
