/*
 * Hands parsed items to the loader's callback after clearing its loading flag.
 */
package com.uc.videoflow.business.humorgif.net;

import java.util.List;

final class DeliverTask implements Runnable {
    final ParseTask task;
    final List items;

    DeliverTask(ParseTask task, List items) {
        this.task = task;
        this.items = items;
    }

    @Override
    public final void run() {
        // The flag is cleared before the callback, so the callback can start another loadMore.
        task.loader.loading = false;
        task.loader.callback.onDataLoaded(items);
    }
}
