/*
 * Handles the response to a refresh request, which fetchPage built from the first real pos of the
 * list, and uses a reply only if that pos is still current. An accepted reply stamps refreshTimes,
 * then merges the new items, rewrites the account's database rows and notifies listeners through
 * requestPage.
 */
package com.uc.videoflow.business.wemedia2;

import com.uc.base.system.TimeUtil;
import com.uc.videoflow.business.data.Item;
import com.uc.videoflow.business.wemedia.model.ArticleDataItem;
import com.uc.videoflow.business.wemedia.data.response.ArticleResponse;
import com.uc.videoflow.business.wemedia.data.store.SubscribeSchema;
import com.uc.videoflow.business.database.ArticleEventType;
import com.uc.videoflow.business.wemedia.net.ErrorInfo;
import com.uc.videoflow.business.wemedia.net.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

final class RefreshCallback implements ResponseCallback {
    final ArticleCache owner;
    final long requestPos;

    RefreshCallback(ArticleCache articleCache, long requestPos) {
        this.owner = articleCache;
        this.requestPos = requestPos;
    }

    @Override
    public final void onSuccess(Object o, List keyAttach) {
        ArticleResponse articleResponse = (ArticleResponse) o;
        if (articleResponse != null && keyAttach != null && keyAttach.size() > 0) {
            String key = (String) keyAttach.get(0);
            if (this.requestPos == this.owner.getMinPos(key)) {
                // The stamp is written even when the page is empty, so isStale stays false for the
                // next 300 seconds.
                this.owner.refreshTimes.put(key, Integer.valueOf(TimeUtil.currentSeconds()));
                if (articleResponse.items == null || articleResponse.items.isEmpty()) {
                    this.owner.requestPage(key, true);
                    return;
                }
                // Any mode other than 1 replaces the whole list, header included, while mode 1
                // puts the new items before the old ones.
                if (articleResponse.mode != 1) {
                    this.owner.getOrCreateList(key).clear();
                }
                this.owner.getOrCreateList(key).addAll(0, articleResponse.items);
                ArticleCache articleCache = this.owner;
                List items = (List) articleCache.itemsByKey.get(key);
                if (!(items == null || items.isEmpty())) {
                    // The old rows for this account are deleted before the new items are inserted,
                    // and both calls are asynchronous.
                    articleCache.listAdapter.deleteAsync(new ArticleEventType[]{SubscribeSchema.USER_ID}, new String[]{key});
                    int savedCount = 0;
                    List arrayList = new ArrayList();
                    // Only the first 10 real articles are written to the database.
                    for (Object entry : items) {
                        ArticleDataItem articleDataItem = (ArticleDataItem) entry;
                        if (articleDataItem.type != -10000) {
                            arrayList.add(articleDataItem);
                            // Each saved item is tagged with the account id before insertion.
                            articleDataItem.userId = key;
                            savedCount++;
                            if (savedCount == 10) {
                                break;
                            }
                        }
                    }
                    articleCache.listAdapter.insertAllAsync(arrayList);
                }
                this.owner.requestPage(key, true);
            }
        }
    }

    @Override
    public final void onError(ErrorInfo errorInfo, List keyAttach) {
        if (keyAttach != null && keyAttach.size() > 0) {
            // Errors are reported with hasMore true, where LoadMoreCallback uses false.
            this.owner.notifyListeners(new LoadRequest((String) keyAttach.get(0), true, Item.Kind.KIND_ERROR));
        }
    }
}
