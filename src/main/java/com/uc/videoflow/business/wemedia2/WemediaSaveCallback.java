/*
 * Receives the result of WemediaManager's database lookup for one wemedia id. It falls back to the
 * network when nothing is stored, and otherwise caches and announces the stored info unless memory
 * already holds it, refetching when stale.
 */
package com.uc.videoflow.business.wemedia2;

import com.uc.videoflow.business.database.DataListener;
import com.uc.videoflow.business.wemedia.model.WemediaInfo;

final class WemediaSaveCallback implements DataListener {
    final String wemediaId;
    final WemediaManager manager;

    WemediaSaveCallback(WemediaManager wemediaManager, String wemediaId) {
        this.manager = wemediaManager;
        this.wemediaId = wemediaId;
    }

    @Override
    public final void onResult(Object result) {
        WemediaInfo wemediaInfo = (WemediaInfo) result;
        // No stored row: the front page is requested, which announces loading again.
        if (wemediaInfo == null) {
            this.manager.fetchFrontPage(this.wemediaId);
        } else if (!this.manager.wemediaInfos.containsKey(this.wemediaId)) {
            this.manager.wemediaInfos.put(wemediaInfo.wemediaId, wemediaInfo);
            this.manager.notifyInfoChanged(wemediaInfo.wemediaId);
            // With no recorded fetch time for the id, this is true, so stored data is shown first
            // and then replaced by a network request.
            if (this.manager.isStale(this.wemediaId)) {
                this.manager.fetchFrontPage(this.wemediaId);
            }
        }
    }
}
