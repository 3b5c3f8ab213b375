/*
 * Delivers the manager's current items to its listeners as a LIST_CHANGED event; dispatchItems
 * posts it when called off the main thread.
 */
package com.uc.videoflow.business.gif.offline;

import com.uc.videoflow.business.data.Item;

final class NotifyRunnable implements Runnable {
    final GifListManager owner;

    NotifyRunnable(GifListManager owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.notifyListeners(new ListEvent(Item.Kind.LIST_CHANGED, owner.items));
    }
}
