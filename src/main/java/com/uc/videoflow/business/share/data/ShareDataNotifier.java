/*
 * Tells every listener that is still reachable that the disable filters removed a group. The whole
 * walk holds the listeners lock that addListener also takes, and references whose listener has
 * been collected are skipped.
 */
package com.uc.videoflow.business.share.data;

import java.lang.ref.WeakReference;
import java.util.Iterator;

final class ShareDataNotifier implements Runnable {
    final ShareDataManager manager;
    final ShareGroup group;

    ShareDataNotifier(ShareDataManager manager, ShareGroup group) {
        this.manager = manager;
        this.group = group;
    }

    @Override
    public final void run() {
        synchronized (manager.listeners) {
            Iterator it = manager.listeners.iterator();
            while (it.hasNext()) {
                ShareDataManager.ShareDataListener listener = (ShareDataManager.ShareDataListener)((WeakReference)it.next()).get();
                if (listener != null) {
                    listener.onItemRemoved(group);
                }
            }
        }
    }
}
