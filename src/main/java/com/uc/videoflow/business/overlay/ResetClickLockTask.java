/*
 * Runnable that clears the list view's item click lock when its delayed post fires.
 */
package com.uc.videoflow.business.overlay;

final class ResetClickLockTask implements Runnable {
    final WeMediaListView owner;

    ResetClickLockTask(WeMediaListView listView) {
        owner = listView;
    }

    @Override
    public final void run() {
        owner.itemClickLocked = false;
    }
}
