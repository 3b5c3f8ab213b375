/*
 * Holds one process-wide list of CmsListener objects and hands every update to each of them in the
 * order they were added; null and equal duplicates are skipped.
 */
package com.uc.cms.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Listeners told each time server data is applied. */
public final class CmsListenerRegistry {
    private static final CmsListenerRegistry INSTANCE = new CmsListenerRegistry();
    private final List<CmsListener> listeners = new ArrayList<CmsListener>();

    public static CmsListenerRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized void addListener(CmsListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void notifyListeners(int what, int arg, HashMap extras) {
        List<CmsListener> targets;
        synchronized (this) {
            // Copied under the lock, called outside it, so a callback may add listeners; those are
            // told from the next update on.
            targets = new ArrayList<CmsListener>(listeners);
        }
        for (CmsListener listener : targets) {
            listener.onCmsUpdate(what, arg, extras);
        }
    }
}
