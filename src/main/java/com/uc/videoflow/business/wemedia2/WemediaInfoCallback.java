/*
 * Handles the front-page response for one wemedia id requested by WemediaManager. On success it
 * caches the info and records the fetch time in seconds, which isStale later compares against. It
 * persists the info and notifies listeners. It then moves the id to the front of the shared recent
 * id list, and when that list grows past 10 ids it deletes the stored data of the extra ids from
 * four stores before trimming the list. On failure it notifies listeners with a KIND_THREE event
 * for the id.
 */
package com.uc.videoflow.business.wemedia2;

import com.uc.base.system.SystemTime;
import com.uc.base.util.text.StringUtils;
import com.uc.videoflow.business.data.Item.Kind;
import com.uc.videoflow.business.data.ServiceLocator;
import com.uc.videoflow.business.database.ArticleEventType;
import com.uc.videoflow.business.wemedia.model.WemediaInfo;
import com.uc.videoflow.business.wemedia.entity.response.WemediaResponse;
import com.uc.videoflow.business.wemedia.entity.schema.ColumnSchema;
import com.uc.videoflow.business.wemedia.data.store.SubscribeSchema;
import com.uc.videoflow.business.wemedia.model.storage.UnreadSchema;
import com.uc.videoflow.business.wemedia.entity.schema.WemediaSchema;
import com.uc.videoflow.business.wemedia.net.ErrorInfo;
import com.uc.videoflow.business.wemedia.net.ResponseCallback;

import java.util.Iterator;
import java.util.List;

final class WemediaInfoCallback implements ResponseCallback {
    final WemediaManager manager;

    WemediaInfoCallback(WemediaManager wemediaManager) {
        this.manager = wemediaManager;
    }

    @Override
    public final void onSuccess(Object response, List list) {
        WemediaResponse wemediaResponse = (WemediaResponse) response;
        // A null response, missing info, or an empty key list leaves all state unchanged.
        if (wemediaResponse != null && wemediaResponse.info != null && list != null && list.size() > 0) {
            String wemediaId = (String) list.get(0);
            this.manager.wemediaInfos.put(wemediaId, wemediaResponse.info);
            // The recorded time is what WemediaManager.isStale measures against, so a success here
            // keeps the id fresh for 300 seconds.
            this.manager.fetchTimes.put(wemediaId, SystemTime.currentSeconds());
            WemediaInfo info = wemediaResponse.info;
            this.manager.store.insertAsync(info);
            this.manager.notifyInfoChanged(wemediaId);
            ServiceLocator instance = ServiceLocator.Holder.getInstance();
            // move this id to the front of the recently used ids
            IdListStore recentIds = instance.commonModel;
            // Only the first matching entry is removed, so the id is not listed twice after it is
            // re-added at index 0.
            Iterator iterator = recentIds.ids.iterator();
            while (iterator.hasNext()) {
                if (StringUtils.equals((String) iterator.next(), wemediaId)) {
                    iterator.remove();
                    break;
                }
            }
            recentIds.ids.add(0, wemediaId);
            recentIds.saveIds();
            // only the 10 most recent ids keep their cached data
            IdListStore currentIds = instance.commonModel;
            List evictedIds = null;
            // Ids past index 9 are evicted: with 12 ids, the ids at indices 10 and 11 are
            // selected.
            if (currentIds.ids.size() > 10) {
                evictedIds = currentIds.ids.subList(10, currentIds.ids.size());
            }
            if (evictedIds != null && !evictedIds.isEmpty()) {
                // For each evicted id, deletes its rows from the page, channel, hot and cache
                // stores by the matching id column, without blocking.
                for (String evictedId : (List<String>) evictedIds) {
                    instance.getPageModel().store
                            .deleteAsync(new ArticleEventType[]{WemediaSchema.WEMEDIA_ID}, new String[]{evictedId});
                    instance.getChannelModel().listAdapter
                            .deleteAsync(new ArticleEventType[]{SubscribeSchema.USER_ID}, new String[]{evictedId});
                    instance.getHotModel().store
                            .deleteAsync(new ArticleEventType[]{ColumnSchema.WEMEDIA_ID}, new String[]{evictedId});
                    instance.getCacheModel().listAdapter
                            .deleteAsync(new ArticleEventType[]{UnreadSchema.COLUMN_WEMEDIA_ID}, new String[]{evictedId});
                }
                // The trim happens only after the loop, because evictedIds is a subList view of
                // this same list and removing from the list earlier would invalidate the view.
                // Entries are removed from the end until 10 remain, and the list is then saved.
                IdListStore trimmedIds = instance.commonModel;
                if (trimmedIds.ids.size() > 10) {
                    while (trimmedIds.ids.size() > 10) {
                        trimmedIds.ids.remove(trimmedIds.ids.size() - 1);
                    }
                    trimmedIds.saveIds();
                }
            }
        }
    }

    /**
     * Needs at least one key to name the id; the cached info and fetch time stay unchanged.
     */
    @Override
    public final void onError(ErrorInfo errorInfo, List list) {
        if (list != null && list.size() > 0) {
            this.manager.notifyListeners(new SimpleRequest((String) list.get(0), Kind.KIND_THREE));
        }
    }
}
