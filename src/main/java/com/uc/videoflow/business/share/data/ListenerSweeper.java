package com.uc.videoflow.business.share.data;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Posted after new groups are prepended. It walks the weak listener list under its lock and hands
 * the new groups to each listener still reachable.
 */
final class ListenerSweeper implements Runnable {
    final ShareDataManager manager;
    final ArrayList groups;

    ListenerSweeper(ShareDataManager manager, ArrayList groups) {
        this.manager = manager;
        this.groups = groups;
    }

    @Override
    public final void run() {
        synchronized (manager.listeners) {
            Iterator it = manager.listeners.iterator();
            while (it.hasNext()) {
                WeakReference ref = (WeakReference)it.next();
                ShareDataManager.ShareDataListener listener = (ShareDataManager.ShareDataListener)ref.get();
                if (listener != null) {
                    listener.onGroupsAdded(groups);
                }
            }
        }
    }
}
