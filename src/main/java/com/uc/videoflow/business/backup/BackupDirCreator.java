/*
 * Creates the backup folder for this app under the external storage root: backupDirName, then the
 * package name from the manager's context. mkdirs also creates any missing parent folders.
 */
package com.uc.videoflow.business.backup;

import android.os.Environment;

import java.io.File;

/**
 * 备份文件夹的创建任务。
 */
final class BackupDirCreator implements Runnable {
    final BackupDirManager manager;
    BackupDirCreator(BackupDirManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        BackupDirManager dirManager = manager;
        String backupDirPath = null;
        File externalDir = Environment.getExternalStorageDirectory();
        if (externalDir != null) {
            String packageName = dirManager.mContext.getApplicationContext().getPackageName();
            backupDirPath = externalDir.getAbsolutePath() + BackupDirManager.backupDirName + "/" + packageName;
        }
        File backupDir = new File(backupDirPath);
        // mkdirs returns false if the folder already exists, and that result is ignored.
        backupDir.mkdirs();
    }
}
