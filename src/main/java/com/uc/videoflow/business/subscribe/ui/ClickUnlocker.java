/*
 * Clears SubscribeListView's clickLocked flag; ItemClickListener posts it 500 ms after setting
 * that flag, so item clicks work again.
 */
package com.uc.videoflow.business.subscribe.ui;

final class ClickUnlocker implements Runnable {
    final SubscribeListView owner;

    ClickUnlocker(SubscribeListView subscribeListView) {
        owner = subscribeListView;
    }

    @Override
    public final void run() {
        owner.clickLocked = false;
    }
}
