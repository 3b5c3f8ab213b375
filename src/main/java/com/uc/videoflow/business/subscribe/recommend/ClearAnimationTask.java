/*
 * Runnable that stops any running animation on the page view's refresh icon, and does nothing
 * while that icon is null.
 */
package com.uc.videoflow.business.subscribe.recommend;

final class ClearAnimationTask implements Runnable {
    final SubscribePageView outer;

    ClearAnimationTask(SubscribePageView outer) {
        this.outer = outer;
    }

    @Override
    public final void run() {
        if (this.outer.refreshIcon != null) {
            this.outer.refreshIcon.clearAnimation();
        }
    }
}
