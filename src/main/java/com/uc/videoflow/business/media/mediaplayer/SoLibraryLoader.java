/*
 * Downloads a library file through the shared InfoFlowDownloader, verifies it and reports to a
 * LoadListener. load records the URL, size, backup URL and MD5 and starts the download task.
 * onProgress reacts only to the FINISHED status of the current URL and hands the file to
 * FileVerifyTask on TaskScheduler. That task's failure and retry tasks post back to mHandler. The
 * constructor registers the loader with the downloader.
 */
package com.uc.videoflow.business.media.mediaplayer;

import android.os.Handler;

import com.UCMobile.Apollo.util.ContextUtils;
import com.uc.base.system.context.AppContext;
import com.uc.base.util.assistant.TaskScheduler;
import com.uc.base.util.file.FileUtils;
import com.uc.base.util.text.StringUtils;
import com.uc.framework.UiHandler;
import com.uc.prefs.PrefsStore;
import com.uc.videoflow.base.download.DownloadListener;
import com.uc.videoflow.base.download.DownloadStatus;
import com.uc.videoflow.base.download.DownloadTask;
import com.uc.videoflow.base.download.InfoFlowDownloader;

import java.io.File;

public final class SoLibraryLoader implements DownloadListener {
    boolean ready;
    LoadListener listener;
    /**
     * Handler on which FileVerifyTask posts LoadFailedTask and RetryLoadTask.
     */
    Handler mHandler;

    public interface LoadListener {
        public void onSuccess();

        public void onFailure();
    }

    int mSize;
    /**
     * Expected hash read by FileVerifyTask; an empty value makes verification fail.
     */
    String md5;
    private String url;
    int retryCount;
    /**
     * RetryLoadTask reloads from this URL after a hash mismatch.
     */
    String backupUrl;
    boolean downloading;
    boolean failed;
    private long startTime;
    /**
     * Save name for the download task; load starts a download only when it is non-empty.
     */
    String fileName;
    String cacheKey;

    public SoLibraryLoader(LoadListener listener) {
        downloading = false;
        failed = false;
        startTime = 0;
        cacheKey = null;

        this.listener = listener;
        mHandler = new UiHandler(getClass().getName());
        InfoFlowDownloader.getInstance().addListener(this);
    }

    /**
     * Returns silently on an empty URL. Example: with 15 MB free, onFailure is called and no field
     * changes; with 30 MB free, the task starts and the fields below are replaced.
     */
    public final void load(String url, int size, String backupUrl, String md5) {
        String saveFolder;

        if (StringUtils.isEmpty(url)) {
            return;
        }
        // Requires more than 20 MB of free space in the data directory
        if (!(20971520L < FileUtils.getAvailableSpace(ContextUtils.getDataDir(AppContext.mContext)))) {
            listener.onFailure();
        } else {
            saveFolder = ContextUtils.getDataDir(AppContext.mContext);
            // At 20 or more retries, the saved "u3player.so" path is deleted before downloading
            // again.
            if (retryCount >= 20) {
                FileUtils.deletePath(saveFolder + "u3player.so");
            }
            InfoFlowDownloader.getInstance();
            if (!StringUtils.isEmpty(url) && !StringUtils.isEmpty(saveFolder) && !StringUtils.isEmpty(fileName)) {
                InfoFlowDownloader.startTask(DownloadTask.Factory.create(url, saveFolder, fileName, 6));
            }
            // onProgress matches callbacks against this.url, so only the most recent load's URL is
            // followed.
            this.url = url;
            this.md5 = md5;
            mSize = size;
            this.backupUrl = backupUrl;
            downloading = false;
            failed = false;
        }
    }

    /**
     * Ignores other URLs and every status except FINISHED; percent is not read.
     */
    @Override
    public final void onProgress(String url, int status, float percent) {
        DownloadTask downloadTask;
        String fullPath;
        File soFile;

        if (this.url != null && this.url.equals(url)) {
            switch (status) {
                case DownloadStatus.FINISHED:
                    if (startTime > 0) {
                        System.currentTimeMillis();
                        startTime = 0;
                    }
                    // Resets a stored integer preference to 0 when the download completes.
                    PrefsStore.setInt("2692979B693227B5BAD97907D129C8C8", 0);
                    downloadTask = InfoFlowDownloader.getInstance().getTask(url);
                    if (downloadTask != null) {
                        // The path joins the data directory and the task's saveName; a missing
                        // file fails at once without verification.
                        fullPath = ContextUtils.getDataDir(AppContext.mContext) + downloadTask.saveName;
                        if (StringUtils.isEmpty(cacheKey)) {
                            // cacheKey is filled from a preference only while it is still empty.
                            cacheKey = PrefsStore.getString("447EC9698209622E80A965638A7007D6", "");
                        }
                        soFile = new File(fullPath);
                        if (!soFile.exists()) {
                            listener.onFailure();
                        } else {
                            TaskScheduler.execute(new FileVerifyTask(this, soFile));
                        }
                    }
                    break;
            }
        }
    }
}
