/*
 * Read-only view of one account's list inside ArticleCache. The list is looked up on each call, so
 * the view follows lists that are created or changed later. invoke returns null and getCode
 * returns 0 when the key has no list, and position must be below the size.
 */
package com.uc.videoflow.business.wemedia2;

import com.uc.videoflow.business.data.ItemSource;
import com.uc.videoflow.business.wemedia.model.ArticleDataItem;

import java.util.List;

public final class ListDataSource implements ItemSource {
    final ArticleCache owner;
    final String key;

    public ListDataSource(ArticleCache articleCache, String key) {
        this.owner = articleCache;
        this.key = key;
    }

    @Override
    public final Object invoke(int position, Object... params) {
        List list = (List) this.owner.itemsByKey.get(this.key);
        if (list == null) {
            return null;
        }
        return (ArticleDataItem) list.get(position);
    }

    @Override
    public final int getCode(Object... params) {
        List list = (List) this.owner.itemsByKey.get(this.key);
        if (list == null) {
            return 0;
        }
        return list.size();
    }
}
