/*
 * Lazily exposes the cached WemediaInfo for one id from a WemediaManager, looked up anew on each
 * getData call.
 */
package com.uc.videoflow.business.wemedia2;

import com.uc.videoflow.business.data.DataProvider;
import com.uc.videoflow.business.wemedia.model.WemediaInfo;

final class WemediaHolder implements DataProvider {
    final String wemediaId;
    final WemediaManager manager;

    WemediaHolder(WemediaManager wemediaManager, String wemediaId) {
        this.manager = wemediaManager;
        this.wemediaId = wemediaId;
    }

    /**
     * Returns null until the manager has loaded info for this id.
     */
    @Override
    public final Object getData() {
        return (WemediaInfo) this.manager.wemediaInfos.get(this.wemediaId);
    }
}
