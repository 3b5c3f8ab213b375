/*
 * Deletes from disk the file behind each offline entry in a list. It is a Runnable, so a caller
 * can hand the work to a thread or an executor.
 */
package com.uc.videoflow.business.offline.cache;

import com.uc.base.system.PathHelper;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public final class DeleteFilesTask implements Runnable {
    final OfflineManager manager;
    /**
     * A raw list whose elements are cast to OfflineItem in run, so any other element type throws
     * ClassCastException.
     */
    final List items;

    public DeleteFilesTask(OfflineManager offlineManager, List list) {
        this.manager = offlineManager;
        this.items = list;
    }

    @Override
    public final void run() {
        Iterator item = this.items.iterator();

        while (item.hasNext()) {
            OfflineItem next = (OfflineItem) item.next();
            // The path is the offline directory string with fileName appended directly. A missing
            // file is skipped, and the result of delete is ignored.
            File file = new File(PathHelper.getOfflineDir() + next.fileName);
            if (file.exists()) {
                file.delete();
            }
        }
    }
}
