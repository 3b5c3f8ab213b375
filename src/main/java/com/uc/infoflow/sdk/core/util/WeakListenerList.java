package com.uc.infoflow.sdk.core.util;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.util.ArrayList;
import java.util.List;

/**
 * Weakly held listeners; references whose listener was collected are dropped by {@link #purge()}.
 */
public final class WeakListenerList {
    public final List references = new ArrayList();
    public final ReferenceQueue referenceQueue = new ReferenceQueue();

    public void purge() {
        Reference ref;
        while ((ref = referenceQueue.poll()) != null) {
            references.remove(ref);
        }
    }
}
