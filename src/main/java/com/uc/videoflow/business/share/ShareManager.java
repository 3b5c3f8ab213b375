/*
 * Prepares the image file that a share sends and tells a ShareCallback when it is ready. share
 * chooses a path by the web core type: types 1 and 3 copy the image from the web content cache in
 * an ImageDownloadRunnable posted with the value 0, type 2 goes straight to loadImage, and an
 * empty url saves a snapshot instead. Cache misses and copy failures fall back to loadImage. The
 * single instance comes from getInstance.
 */
package com.uc.videoflow.business.share;

import com.uc.base.system.SystemUtil;
import com.uc.base.util.assistant.TaskScheduler;
import com.uc.base.util.text.StringUtils;
import com.uc.videoflow.webcontent.webwindow.WebWindowManager;

public final class ShareManager {
    private static ShareManager instance;
    /**
     * Created on the first call; later calls return the same object.
     */
    public static ShareManager getInstance() {
        if (instance == null) {
            instance = new ShareManager();
        }
        return instance;
    }

    public final void share(String url, ShareCallback shareCallback) {
        String filePath = SystemUtil.getShareFilePath();
        // Core types other than 1, 2 and 3 return at once, so onPrepare is never called and the
        // callback hears nothing.
        switch (WebWindowManager.getInstance().getCoreType()) {
            case 1:
            case 3:
                shareCallback.onPrepare();
                if (StringUtils.isEmpty(url)) {
                    shareLocalFile(filePath, shareCallback);
                    return;
                } else {
                    TaskScheduler.post(0, new ImageDownloadRunnable(this, url, filePath, shareCallback));
                    return;
                }
            case 2:
                shareCallback.onPrepare();
                if (StringUtils.isEmpty(url)) {
                    shareLocalFile(filePath, shareCallback);
                    return;
                } else {
                    loadImage(filePath, url, shareCallback);
                    return;
                }
            default:
                return;
        }
    }

    private void shareLocalFile(String filePath, ShareCallback shareCallback) {
        // A null callback skips saving the snapshot altogether.
        if (shareCallback != null) {
            TaskScheduler.postWithCallback(1, new SaveBitmapRunnable(this, filePath), new FileFailedRunnable(this, shareCallback, filePath), true, 0L);
        }
    }

    public interface ShareCallback {
        void onFileFailed(String filePath);

        void onFileReady(String filePath);

        void onPrepare();
    }

    final void loadImage(String filePath, String url, ShareCallback shareCallback) {
        if (shareCallback != null) {
            // The listener saves the loaded bitmap to filePath and then reports through the
            // callback.
            com.c.a.b.h.bF().a(url, null, null, new ImageLoadListener(this, shareCallback, filePath));
        }
    }
}
