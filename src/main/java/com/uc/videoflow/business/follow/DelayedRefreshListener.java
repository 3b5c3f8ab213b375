/*
 * Waits for data-change notifications and, while the follow window is open, posts a reload of the
 * followed list onto that window's view 100 ms later.
 */
package com.uc.videoflow.business.follow;

import com.uc.videoflow.business.data.Item;
import com.uc.videoflow.business.data.Listener;

final class DelayedRefreshListener implements Listener {
    final FollowController owner;

    DelayedRefreshListener(FollowController followController) {
        this.owner = followController;
    }

    @Override
    public final void onChanged(Item item) {
        if (this.owner.view != null) {
            this.owner.view.postDelayed(new RefreshRunnable(this), 100L);
        }
    }
}
