/*
 * Serves the cached column lists of a ColumnManager as an ItemSource: both methods read the
 * wemedia id and column id from the first two call arguments and build the same ArticleEntry key.
 * They look up that key in the manager's columnsByKey map. invoke returns one item by position and
 * getCode returns the list length, so a caller sizes a view with getCode before reading items with
 * invoke.
 */
package com.uc.videoflow.business.wemedia2;

import com.uc.base.util.text.StringUtils;
import com.uc.videoflow.business.data.ItemSource;
import com.uc.videoflow.business.wemedia.entity.ArticleEntry;
import com.uc.videoflow.business.wemedia.entity.ArticleItem;
import com.uc.videoflow.business.adapter.ValueUtils;

import java.util.List;

final class ColumnAccessor implements ItemSource {
    final ColumnManager manager;

    ColumnAccessor(ColumnManager columnManager) {
        this.manager = columnManager;
    }

    /**
     * Returns the ArticleItem at position in the list for the given ids. The result is null when
     * either id is missing or empty, or when nothing is cached for the pair. The position must lie
     * in 0..size-1, as reported by getCode, or List.get throws.
     */
    @Override
    public final Object invoke(int position, Object... args) {
        String wemediaId = (String) ValueUtils.elementAt(0, args);
        String columnId = (String) ValueUtils.elementAt(1, args);
        ArticleItem articleItem = null;
        // Both ids must be non-empty; if either is empty, no key is built and the null default is
        // kept.
        if (!(StringUtils.isEmpty(wemediaId) || StringUtils.isEmpty(columnId))) {
            ArticleEntry createEntry = ArticleEntry.create(wemediaId, columnId);
            List list = (List) this.manager.columnsByKey.get(createEntry);
            if (list != null) {
                articleItem = (ArticleItem) list.get(position);
            }
        }
        return articleItem;
    }

    /**
     * Returns how many items are cached for the ids. Missing ids or an unknown pair give 0, so
     * with three cached items the result is 3.
     */
    @Override
    public final int getCode(Object... args) {
        int count = 0;
        String wemediaId = (String) ValueUtils.elementAt(0, args);
        String columnId = (String) ValueUtils.elementAt(1, args);
        if (!(StringUtils.isEmpty(wemediaId) || StringUtils.isEmpty(columnId))) {
            ArticleEntry createEntry = ArticleEntry.create(wemediaId, columnId);
            List list = (List) this.manager.columnsByKey.get(createEntry);
            if (list != null) {
                count = list.size();
            }
        }
        return count;
    }
}
