/*
 * Fills the id cache with the stored ids, skipping null or empty ones. Favorites.init posts it,
 * and until it runs, isFavorite sees an empty cache.
 */
package com.uc.videoflow.business.favorite;

import com.uc.base.util.text.StringUtils;

import java.util.Iterator;
import java.util.List;

final class LoadIdsTask implements Runnable {
    final FavoriteManager.IdCache idCache;

    LoadIdsTask(FavoriteManager.IdCache idCache) {
        this.idCache = idCache;
    }

    @Override
    public final void run() {
        List queryAllIds = this.idCache.manager.daoHolder.dao.queryAllIds();
        if (queryAllIds.size() > 0) {
            Iterator it = queryAllIds.iterator();
            while (it.hasNext()) {
                String favId = (String) it.next();
                if (!StringUtils.isEmpty(favId)) {
                    this.idCache.ids.add(favId);
                }
            }
        }
    }
}
