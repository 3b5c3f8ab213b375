/*
 * Takes the current snapshot from SystemUtil.getSnapshot and writes it to the share file path;
 * ShareManager.shareLocalFile uses it when no image url is given.
 */
package com.uc.videoflow.business.share;

import com.uc.base.system.SystemUtil;

final class SaveBitmapRunnable implements Runnable {
    final ShareManager manager;
    final String path;

    SaveBitmapRunnable(ShareManager shareManager, String path) {
        this.manager = shareManager;
        this.path = path;
    }

    @Override // java.lang.Runnable
    public final void run() {
        SystemUtil.saveBitmap(SystemUtil.getSnapshot(), this.path);
    }
}
