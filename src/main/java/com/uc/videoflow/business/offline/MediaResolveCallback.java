/*
 * Handles the result of resolving a cached video's page into playable URLs. On success it finds
 * the offline item stored under the request's page URL. It gives that item a fresh decode key and
 * a file name derived from the URL, persists both, and starts a type-7 download into the offline
 * video directory. It also fills the controller's taskUrls map with video URL to page URL, so
 * later download progress can be matched back to the item. A callback for a selected index only
 * shows the controller's error toast.
 */
package com.uc.videoflow.business.offline;

import com.uc.base.system.StorageHelper;
import com.uc.base.system.SystemHelper;
import com.uc.base.util.codec.EncodeUtil;
import com.uc.base.util.text.StringUtils;
import com.uc.videoflow.base.download.DownloadTask;
import com.uc.videoflow.base.download.InfoFlowDownloader;
import com.uc.videoflow.business.database.ArticleEventType;
import com.uc.videoflow.business.media.mediaplayer.FreeFlowHelper;
import com.uc.videoflow.business.media.mediaplayer.MediaDataTypes;
import com.uc.videoflow.business.media.mediaplayer.PlayerCallbacks;
import com.uc.videoflow.business.media.mediaplayer.SourceResolveManager;
import com.uc.videoflow.business.media.mediaplayer.VideoSource;
import com.uc.videoflow.business.offline.cache.OfflineItem;
import com.uc.videoflow.business.offline.cache.OfflineManager;
import com.uc.videoflow.business.offline.cache.VideoOfflineTable;

import java.io.File;
import java.util.HashMap;

final class MediaResolveCallback implements PlayerCallbacks.SourceCallback {
    final OfflineCacheController controller;

    MediaResolveCallback(OfflineCacheController controller) {
        this.controller = controller;
    }

    @Override
    public final void onSourcesReady(MediaDataTypes.PlayRequest request,
            HashMap playbackUrlMap) {
        // Becomes true only when an offline item already exists for the page; without one nothing
        // is downloaded, which is why preStartCacheVideo inserts the item before resolving.
        boolean startDownload = false;
        VideoSource video = request.streamInfo;
        if (video != null) {
            video.fillFromResult(request, playbackUrlMap);
            // A new key is generated on every resolve, so resolving an item again replaces the key
            // and file state it had before.
            String decodeKey = ByteTableCodec.generateTable();
            String fileName = EncodeUtil.encode(request.url);
            OfflineManager manager = OfflineManager.Holder.getInstance();
            String pageUrl = request.url;
            String videoUrl = video.getCurrentUrl();
            OfflineItem item = manager.findByPageUrl(pageUrl);
            if (item != null) {
                item.decodeKey = decodeKey;
                item.fileName = fileName;
                item.taskId = videoUrl;
                // The decode key is stored encrypted and the file name as is, in the row keyed by
                // page URL; the task id is set only on the in-memory item.
                manager.store.update(new ArticleEventType[] {VideoOfflineTable.decodeKeyColumn,
                        VideoOfflineTable.fileNameColumn}, new String[] {SystemHelper.encrypt(decodeKey), fileName},
                        item.pageUrl);

                startDownload = true;
            }

            if (startDownload) {
                // Any partial file from an earlier attempt under the same name is deleted before
                // the new task writes there.
                File videoFile = new File(StorageHelper.getOfflineVideoDir() + fileName);
                if (videoFile.exists()) {
                    videoFile.delete();
                }

                // Keyed by the id the downloader uses for the task, so onDownloadProgress and the
                // controller's loops can get back to the page URL.
                controller.taskUrls.put(video.getCurrentUrl(), request.url);

                InfoFlowDownloader.getInstance();
                String taskUrl = video.getCurrentUrl();
                String savePath = StorageHelper.getOfflineVideoDir();
                DownloadTask downloadTask = null;
                // If any input is empty no task starts, but the map entry and the updated item
                // stay in place.
                if (!StringUtils.isEmpty(taskUrl) && !StringUtils.isEmpty(savePath) && !StringUtils.isEmpty(fileName)
                        && !StringUtils.isEmpty(decodeKey)) {
                    // Type 7 is the only task type that onDownloadProgress reacts to.
                    downloadTask = DownloadTask.Factory.create(taskUrl, savePath, fileName, 7);
                    downloadTask.decodeKey = decodeKey;
                    downloadTask.freeFlowUrl = FreeFlowHelper.toFreeFlowUrl(taskUrl);
                    InfoFlowDownloader.startTask(downloadTask);
                }
            }

            // Reports the resolve as finished whether or not a download was started.
            SourceResolveManager.getInstance().onResolveFinished();
        }
    }

    @Override
    public final void onIndexSelected(MediaDataTypes.PlayRequest request,
            int index) {
        // Shows the error toast, which counts the failed tracked downloads unless the window is
        // paused.
        this.controller.showErrorTips();
    }
}
