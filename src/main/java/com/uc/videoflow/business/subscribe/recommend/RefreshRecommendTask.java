/*
 * Runnable that refreshes the header's recommendation grid; the header posts it once from its
 * constructor.
 */
package com.uc.videoflow.business.subscribe.recommend;

final class RefreshRecommendTask implements Runnable {
    final RecommendHeaderView outer;

    RefreshRecommendTask(RecommendHeaderView outer) {
        this.outer = outer;
    }

    @Override
    public final void run() {
        this.outer.recommendView.refresh();
    }
}
