/*
 * Extracts player native libraries from a zip into a temp folder, checks each extracted file
 * against expected md5 values, and then moves the folder to the final library path. startInstall
 * marks the installer busy and hands an InstallTask to TaskScheduler; the task calls installLibs
 * on the worker and reports back through mHandler. Expected checksums come from parseMd5List,
 * which must run before installLibs for verification to check anything. With an empty md5Map,
 * every extraction passes.
 */
package com.uc.videoflow.business.media.mediaplayer;

import android.os.Handler;

import com.UCMobile.Apollo.Apollo;
import com.UCMobile.Apollo.util.ContextUtils;
import com.uc.base.system.context.ContextHolder;
import com.uc.base.util.assistant.ExceptionReporter;
import com.uc.base.util.assistant.TaskScheduler;
import com.uc.base.util.file.FileUtils;
import com.uc.base.util.text.StringUtils;
import com.uc.framework.UiHandler;
import com.uc.videoflow.business.media.common.PlayerUtils;
import com.uc.videoflow.business.media.player.PlayerKind;

import java.io.File;
import java.util.HashMap;

public final class LibInstaller {
    Handler mHandler;
    /**
     * Counts extraction attempts across calls, capped at 3 by installLibs; it is reset to 0 only
     * after a success, so a failed run leaves it at the cap.
     */
    int retryCount = 0;
    InstallListener listener;
    /**
     * Maps file name to expected md5, filled by parseMd5List and never cleared here. Keys are
     * trimmed names, matched against each extracted child's getName().
     */
    HashMap md5Map = new HashMap();
    boolean ready = false;
    boolean failed = false;
    /**
     * Set by startInstall; NotifyInstalled clears it on the handler after the listener has run.
     */
    boolean installing = false;

    public LibInstaller(InstallListener listener) {
        this.listener = listener;
        // InstallTask posts its result notices to this handler, so the listener is called there
        // rather than on the worker.
        mHandler = new UiHandler(getClass().getName());
    }

    public final void startInstall(String zipFile, String libPath, String md5, int playerType) {
        installing = true;

        TaskScheduler.execute(new InstallTask(this, zipFile, libPath, md5, playerType));
    }

    /**
     * Returns false only when a direct child of pathName whose name is in md5Map fails
     * FileUtils.checkMd5, and the loop stops at the first mismatch. A missing or empty directory,
     * an empty map, or files with no listed md5 all pass. Example: with map {a.so: X} and a folder
     * holding a.so and b.so, only a.so is checked.
     */
    private boolean verifyFiles(String pathName) {
        boolean res = true;
        if (md5Map != null) {
            if (md5Map.size() != 0) {
                File file = new File(pathName);
                if (file.exists()) {
                    if (file.isDirectory()) {
                        File[] files = file.listFiles();
                        if (files != null) {
                            int fileSize = files.length;
                            if (fileSize > 0) {
                                String tmpName;
                                String tmpMd5;
                                for (File child : files) {
                                    if (child.exists()) {
                                        tmpName = child.getName();
                                        tmpMd5 = (String) md5Map.get(tmpName);
                                        if (!StringUtils.isEmpty(tmpMd5)) {
                                            res = FileUtils.checkMd5(child, tmpMd5);
                                            if (!res) break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return res;
    }

    /**
     * Clears any old temp directory, then extracts with Apollo.extractLibs and verifies, retrying
     * while retryCount is below 3; each failed try deletes the temp directory. On success it
     * replaces libPath with the temp directory by renaming. A failed rename or any exception
     * returns false.
     */
    final boolean installLibs(String zipFile, String libPath, String tmpPath, String md5List, int playerType) {
        PlayerUtils.getKindCode();
        PlayerUtils.getVersionName();
        PlayerUtils.getChildVersion();
        PlayerKind.Engine core = PlayerUtils.kindFromCode(PlayerUtils.apiLevelFlag(playerType));
        PlayerUtils.getApolloVersion(core);
        PlayerUtils.getApolloChildVersion(core);

        try {
            File tmpFile = new File(tmpPath);
            if (tmpFile.exists()) {
                FileUtils.deleteRecursively(tmpFile);
            }

            int maxRetryCount = 3;
            boolean resutlt = false;
            while (retryCount < maxRetryCount) {
                if (Apollo.extractLibs(zipFile, tmpPath, md5List)) {
                    // Both a verified and an unverified extraction count as an attempt, as does a
                    // failed extraction below.
                    retryCount++;
                    if (verifyFiles(tmpPath)) {
                        resutlt = true;
                        break;
                    } else {
                        FileUtils.deleteRecursively(tmpFile);
                    }
                } else {
                    retryCount++;
                    FileUtils.deleteRecursively(tmpFile);
                }
            }

            // Success needs verification and, when the temp directory is present, a successful move.
            if (resutlt) {
                if (tmpFile.exists() && tmpFile.isDirectory()) {
                    File soFile = new File(libPath);
                    if (soFile.exists()) {
                        FileUtils.deleteRecursively(soFile);
                    }
                    // An existing libPath was deleted above because File.renameTo does not replace
                    // an existing target directory.
                    if (!tmpFile.renameTo(soFile)) {
                        return false;
                    }
                }
                retryCount = 0;
                return true;
            }
        } catch (Exception e) {
            ExceptionReporter.report();
        }
        return false;
    }

    /**
     * Parses entries separated by ';', each shaped 'name:md5', into md5Map with both sides
     * trimmed. Entries that do not split into exactly two parts, or that have an empty side, are
     * skipped, and a repeated name keeps its last md5. Example: 'a.so:11; b.so:22;bad' yields
     * a.so→11 and b.so→22.
     */
    final void parseMd5List(String pathName) {
        if (!StringUtils.isEmpty(pathName)) {
            String[] tmp = pathName.split(";");
            if (tmp != null) {
                int length = tmp.length;
                if (length > 0) {
                    String[] sub;

                    String tmpName;
                    String tmpMd5;
                    for (String md5 : tmp) {
                        if (!StringUtils.isEmpty(md5)) {
                            sub = md5.split(":");
                            if (sub != null && sub.length == 2) {
                                tmpName = sub[0];
                                tmpMd5 = sub[1];
                                if (!StringUtils.isEmpty(tmpName) && !StringUtils.isEmpty(tmpMd5)) {
                                    md5Map.put(tmpName.trim(), tmpMd5.trim());
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Removes the VitamioMd5 file from the app data directory if present; the result of delete is
     * ignored.
     */
    static void deleteMd5File() {
        File file = new File(ContextUtils.getDataDir(ContextHolder.mContext) + "VitamioMd5");
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Called on mHandler only after installLibs succeeds.
     */
    public static interface InstallListener {
        void onInstalled();
    }
}
