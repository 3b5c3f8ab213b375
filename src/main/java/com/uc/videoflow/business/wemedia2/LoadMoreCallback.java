/*
 * Handles the response to a load-more request, which fetchPage built from the last real pos of the
 * list. The response is used only if that pos still matches, so a reply that arrives after a
 * refresh or another load-more is dropped.
 */
package com.uc.videoflow.business.wemedia2;

import com.uc.videoflow.business.data.Item;
import com.uc.videoflow.business.wemedia.model.WemediaInfo;
import com.uc.videoflow.business.wemedia.data.response.ArticleResponse;
import com.uc.videoflow.business.wemedia.net.ErrorInfo;
import com.uc.videoflow.business.wemedia.net.ResponseCallback;

import java.util.List;

final class LoadMoreCallback implements ResponseCallback {
    final ArticleCache owner;
    final long requestPos;

    LoadMoreCallback(ArticleCache articleCache, long requestPos) {
        this.owner = articleCache;
        this.requestPos = requestPos;
    }

    @Override
    public final void onSuccess(Object o, List keyAttach) {
        ArticleResponse articleResponse = (ArticleResponse) o;
        if (articleResponse != null && keyAttach != null && keyAttach.size() > 0) {
            String key = (String) keyAttach.get(0);
            if (this.requestPos == this.owner.getMaxPos(key)) {
                // An empty page means the end was reached. The header may be appended as in
                // load-more, and the pos code is 2 under 10 real items and 0 otherwise.
                if (articleResponse.items == null || articleResponse.items.isEmpty()) {
                    ArticleCache articleCache = this.owner;
                    WemediaInfo info = (WemediaInfo) articleCache.dataStore.getWemediaHolder(key).getData();
                    if (info != null && (info.needsRefresh() || info.needsMore())) {
                        articleCache.mergeItem(info, true);
                    }
                    if (articleCache.countValid(key) < 10) {
                        articleCache.notifyListeners(new LoadRequest(key, false, 2, Item.Kind.KIND_LOADED));
                    } else {
                        articleCache.notifyListeners(new LoadRequest(key, false, 0, Item.Kind.KIND_LOADED));
                    }
                    return;
                } else {
                    // New items go after the existing ones, then requestPage notifies listeners
                    // with hasMore false.
                    this.owner.getOrCreateList(key).addAll(articleResponse.items);
                    this.owner.requestPage(key, false);
                    return;
                }
            }
        }
    }

    @Override
    public final void onError(ErrorInfo errorInfo, List keyAttach) {
        if (keyAttach != null && keyAttach.size() > 0) {
            // Errors are reported with hasMore false, where RefreshCallback uses true.
            this.owner.notifyListeners(new LoadRequest((String) keyAttach.get(0), false, Item.Kind.KIND_ERROR));
        }
    }
}
