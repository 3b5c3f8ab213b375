/*
 * Runs the delayed reload for DelayedRefreshListener; View.postDelayed runs it on the view's UI
 * thread.
 */
package com.uc.videoflow.business.follow;

final class RefreshRunnable implements Runnable {
    final DelayedRefreshListener owner;

    RefreshRunnable(DelayedRefreshListener delayedRefreshListener) {
        this.owner = delayedRefreshListener;
    }

    @Override
    public final void run() {
        this.owner.owner.loadSubscriptions();
    }
}
