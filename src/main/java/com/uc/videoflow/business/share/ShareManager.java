package com.uc.videoflow.business.share;

import com.uc.base.system.SystemUtil;
import com.uc.base.util.assistant.TaskScheduler;
import com.uc.base.util.text.StringUtils;
import com.uc.videoflow.webcontent.webwindow.WebWindowManager;

public final class ShareManager {
    private static ShareManager instance;
    public static ShareManager getInstance() {
        if (instance == null) {
            instance = new ShareManager();
        }
        return instance;
    }

    /**
     * Core types 1, 2 and 3 call onPrepare before any work; other types return without touching
     * the callback. An empty url shares a local snapshot instead.
     */
    public final void share(String str, ShareCallback shareCallback) {
        String filePath = SystemUtil.getShareFilePath();
        switch (WebWindowManager.getInstance().getCoreType()) {
            case 1:
            case 3:
                shareCallback.onPrepare();
                if (StringUtils.isEmpty(str)) {
                    shareLocalFile(filePath, shareCallback);
                    return;
                } else {
                    // Types 1 and 3 try the cached copy first; type 2 goes straight to the image
                    // loader.
                    TaskScheduler.post(0, new ImageDownloadRunnable(this, str, filePath, shareCallback));
                    return;
                }
            case 2:
                shareCallback.onPrepare();
                if (StringUtils.isEmpty(str)) {
                    shareLocalFile(filePath, shareCallback);
                    return;
                } else {
                    loadImage(filePath, str, shareCallback);
                    return;
                }
            default:
                return;
        }
    }

    private void shareLocalFile(String str, ShareCallback shareCallback) {
        // Does nothing when the callback is null.
        if (shareCallback != null) {
            TaskScheduler.postWithCallback(1, new SaveBitmapRunnable(this, str), new FileFailedRunnable(this, shareCallback, str), true, 0L);
        }
    }

    public interface ShareCallback {
        void onFileFailed(String str);

        void onFileReady(String str);

        void onPrepare();
    }

    final void loadImage(String str, String str2, ShareCallback shareCallback) {
        if (shareCallback != null) {
            com.c.a.b.h.bF().a(str2, null, null, new ImageLoadListener(this, shareCallback, str));
        }
    }
}
