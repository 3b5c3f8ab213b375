/*
 * Holds listeners through weak references and calls onChanged on each live one with an Item. A
 * reference whose listener was collected is skipped but stays in the list. While a dispatch runs,
 * add and remove calls are queued in pending lists so the list being looped over is not changed.
 * The outermost notifyListeners replays the queues once its loop ends.
 */
package com.uc.videoflow.business.data;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class EventNotifier {
    /**
     * True from the start of the outermost dispatch until its loop finishes.
     */
    private boolean dispatching = false;
    private List pendingAdds = new ArrayList();
    private List pendingRemoves = new ArrayList();
    private List weakListeners = new ArrayList();

    /**
     * Matches by identity against each referent and returns −1 for null or when the listener is
     * not found.
     */
    private int indexOfListener(Listener listener) {
        if (listener != null) {
            int size = this.weakListeners.size();
            for (int i = 0; i < size; i++) {
                if (((WeakReference) this.weakListeners.get(i)).get() == listener) {
                    return i;
                }
            }
        }
        return -1;
    }

    public final void addListener(Listener listener) {
        // Duplicates are ignored. A listener queued twice is still added only once, because the
        // replay goes back through this check.
        if (listener != null && indexOfListener(listener) < 0) {
            if (this.dispatching) {
                this.pendingAdds.add(listener);
            } else {
                this.weakListeners.add(new WeakReference(listener));
            }
        }
    }

    public void notifyListeners(Item item) {
        boolean outermost = !this.dispatching;
        this.dispatching = true;
        for (WeakReference weakReference : (List<WeakReference>) this.weakListeners) {
            if (weakReference.get() != null) {
                ((Listener) weakReference.get()).onChanged(item);
            }
        }
        // A nested call leaves the flag and the replay to the outermost dispatch.
        if (!outermost) {
            return;
        }
        this.dispatching = false;
        // Apply the registrations that were deferred while dispatching.
        for (Listener addListener : (List<Listener>) this.pendingAdds) {
            addListener(addListener);
        }
        this.pendingAdds.clear();
        for (Listener removeListener : (List<Listener>) this.pendingRemoves) {
            removeListener(removeListener);
        }
        this.pendingRemoves.clear();
    }

    /**
     * A listener that is still only in pendingAdds is not found here. Removing it during a
     * dispatch therefore does nothing, and it is added on replay.
     */
    public final void removeListener(Listener listener) {
        if (listener != null) {
            int indexOfListener = indexOfListener(listener);
            if (indexOfListener >= 0) {
                if (this.dispatching) {
                    this.pendingRemoves.add(listener);
                } else {
                    this.weakListeners.remove(indexOfListener);
                }
            }
        }
    }
}
