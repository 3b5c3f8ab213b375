/*
 * Keeps the backup folder name and a ready-made creation task, and checks whether this package's
 * backup folder already exists under external storage. createDirTask reads mContext only when it
 * runs, so it sees the context the constructor stored. hasBackupDirectory is static and takes the
 * package name from ContextHolder instead, so it works without an instance.
 */
package com.uc.videoflow.business.backup;

import android.content.Context;
import android.os.Environment;

import com.uc.base.system.context.ContextHolder;
import com.uc.base.util.assistant.AssertUtil;

import java.io.File;

/**
 * 用来管理和备份文件有关的操作。
 */
public final class BackupDirManager {
    static String backupDirName = "/BackUpUcTouTiao";
    public Runnable createDirTask = new BackupDirCreator(this);
    /**
     * 各种操作中使用的上下文。
     */
    public Context mContext;

    public BackupDirManager(Context context) {
        this.mContext = context;
    }

    public static boolean hasBackupDirectory() {
        File dir = Environment.getExternalStorageDirectory();
        boolean result;
        if (dir == null) {
            result = false;
        } else {
            String packageName;
            if (ContextHolder.mContext != null) {
                packageName = ContextHolder.mContext.getPackageName();
            } else if (ContextHolder.application != null) {
                packageName = ContextHolder.application.getPackageName();
            } else {
                AssertUtil.check(false, "initialize context first");
                packageName = "";
            }
            String relativePath = backupDirName + File.separator + packageName;
            dir = new File(dir, relativePath);
            // Only a directory at that path counts; a plain file with the same name gives false,
            // as does a missing external storage root.
            result = (dir.exists()) && (dir.isDirectory());
        }
        return result;
    }
}
