/*
 * Finishes a save once the GIF has loaded. It dismisses the waiting dialog, then posts a
 * SaveGifTask carrying the loaded url to TaskScheduler, so the file copy runs as its own queued
 * task.
 */
package com.uc.videoflow.business.comment;

import com.uc.base.util.assistant.TaskScheduler;
import com.uc.videoflow.business.gif.offline.GifCacheLoader.ReadyCallback;
import com.uc.videoflow.channel.widget.base.ShareDialog;

final class SaveGifCallback implements ReadyCallback {
    final GifDetailController gifController;
    final ShareDialog shareDialog;

    SaveGifCallback(GifDetailController controller, ShareDialog dialog) {
        gifController = controller;
        shareDialog = dialog;
    }

    @Override
    public final void onReady(String url) {
        shareDialog.dismiss();

        GifDetailController controller = gifController;
        Runnable saveGifTask = new SaveGifTask(controller, url);
        TaskScheduler.post(0, saveGifTask);
    }
}
