/*
 * Keeps a single shared list of ParamListener objects, ignoring null or equal duplicates, and
 * relays each change notice to all of them in insertion order.
 */
package com.uc.config.param;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Listeners told each time server data is applied. */
public final class ParamNotifier {
    private static final ParamNotifier INSTANCE = new ParamNotifier();
    private final List<ParamListener> listeners = new ArrayList<ParamListener>();

    public static ParamNotifier getInstance() {
        return INSTANCE;
    }

    public synchronized void addListener(ParamListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void notifyListeners(int what, int arg, HashMap extras) {
        List<ParamListener> targets;
        synchronized (this) {
            // The snapshot lets callbacks run without holding the lock, so one may register
            // another listener; the new one misses the notice in progress.
            targets = new ArrayList<ParamListener>(listeners);
        }
        for (ParamListener listener : targets) {
            listener.onParamChanged(what, arg, extras);
        }
    }
}
