/*
 * Loads and caches the profile information for wemedia ids and reports progress to listeners with
 * SimpleRequest events. loadWemedia serves memory first, otherwise queries the database through
 * WemediaSaveCallback, and falls back to a front-page network request answered by
 * WemediaInfoCallback. Entries older than 300 seconds are refreshed from the network. As a
 * Listener it also applies subscription changes to both the cached info and the stored row.
 */
package com.uc.videoflow.business.wemedia2;

import com.uc.base.system.SystemTime;
import com.uc.videoflow.business.data.DataProvider;
import com.uc.videoflow.business.data.EventNotifier;
import com.uc.videoflow.business.data.Item;
import com.uc.videoflow.business.data.Item.Kind;
import com.uc.videoflow.business.data.Listener;
import com.uc.videoflow.business.data.UserFeedApi;
import com.uc.videoflow.business.database.ArticleEventType;
import com.uc.videoflow.business.database.EntityDao;
import com.uc.videoflow.business.database.QueryUniqueTask;
import com.uc.videoflow.business.wemedia.model.WemediaInfo;
import com.uc.videoflow.business.storage.StorageContext;
import com.uc.videoflow.business.wemedia.entity.schema.WemediaSchema;
import com.uc.videoflow.business.wemedia.SubscribeRequest;
import com.uc.videoflow.business.wemedia.net.HttpRequest;
import com.uc.videoflow.business.wemedia.net.ResponseCallback;
import com.uc.videoflow.business.wemedia.request.RequestBuilder;

import java.util.HashMap;
import java.util.Map;

public final class WemediaManager extends EventNotifier implements Listener {
    private ResponseCallback frontPageCallback;
    /**
     * Maps a wemedia id to the second at which its front page was last fetched successfully. It is
     * written only by WemediaInfoCallback.
     */
    Map fetchTimes;
    private UserFeedApi requestConfig;
    /**
     * Maps a wemedia id to its cached WemediaInfo, shared with WemediaHolder and both callbacks.
     */
    public Map wemediaInfos;
    public EntityDao store;

    public WemediaManager() {
        this.wemediaInfos = new HashMap();
        this.fetchTimes = new HashMap();
        this.requestConfig = new UserFeedApi();
        StorageContext appContext = StorageContext.Holder.getInstance();
        this.store = new EntityDao(appContext.dbHolder, new WemediaSchema(), appContext.executor, appContext.callbackExecutor);
        this.frontPageCallback = new WemediaInfoCallback(this);
    }

    /**
     * A cached id is announced at once and refetched only when stale. An unknown id is announced
     * as loading and looked up in the database on the store's executor. WemediaSaveCallback then
     * continues the load.
     */
    public final void loadWemedia(String wemediaId) {
        if (this.wemediaInfos.containsKey(wemediaId)) {
            notifyInfoChanged(wemediaId);
            if (isStale(wemediaId)) {
                fetchFrontPage(wemediaId);
                return;
            }
            return;
        }
        notifyLoading(wemediaId);
        EntityDao entityDao = this.store;
        WemediaSaveCallback saveCallback = new WemediaSaveCallback(this, wemediaId);
        entityDao.executor.execute(new QueryUniqueTask(entityDao, new String[]{wemediaId}, saveCallback));
    }

    public final DataProvider getWemediaHolder(String wemediaId) {
        return new WemediaHolder(this, wemediaId);
    }

    /**
     * Only SubscribeRequest events are handled, with their name taken as the wemedia id and the
     * subscribe flag stored as 1 or 0.
     */
    @Override
    public final void onChanged(Item event) {
        if (event instanceof SubscribeRequest) {
            SubscribeRequest subscribeRequest = (SubscribeRequest) event;
            String wemediaId = subscribeRequest.name;
            int subscribed = subscribeRequest.subscribe ? 1 : 0;
            if (this.wemediaInfos.containsKey(wemediaId)) {
                ((WemediaInfo) this.wemediaInfos.get(wemediaId)).subscribed = subscribed;
                notifyInfoChanged(wemediaId);
            }
            // The stored row is updated even when the info is not in memory, so a later database
            // load sees the new state.
            this.store.updateAsync(new ArticleEventType[]{WemediaSchema.SUBSCRIBED}, new String[]{String.valueOf(subscribed)}, wemediaId);
        }
    }

    /**
     * An id never fetched from the network counts as stale, so info taken only from the database
     * is always refetched once.
     */
    final boolean isStale(String wemediaId) {
        if (!this.fetchTimes.containsKey(wemediaId)) {
            return true;
        }
        // For example, fetched at second 1000: at 1300 the difference is 300 and the data is still
        // fresh, while at 1301 it is stale.
        return SystemTime.currentSeconds() - ((Integer) this.fetchTimes.get(wemediaId)).intValue() > 300;
    }

    final void notifyInfoChanged(String wemediaId) {
        notifyListeners(new SimpleRequest(wemediaId, Kind.KIND_ONE));
    }

    private void notifyLoading(String wemediaId) {
        notifyListeners(new SimpleRequest(wemediaId, Kind.KIND_FOUR));
    }

    /**
     * Announces loading and then sends GET wemedias/{wemediaId}/frontpage. The single appended key
     * reaches WemediaInfoCallback as index 0 of its key list.
     */
    final void fetchFrontPage(String wemediaId) {
        notifyLoading(wemediaId);
        UserFeedApi userFeedApi = this.requestConfig;
        ResponseCallback responseCallback = this.frontPageCallback;
        RequestBuilder requestBuilder = new RequestBuilder();
        HttpRequest request = requestBuilder.appendPath("wemedias/").appendPath(wemediaId).appendPath("/frontpage").appendKey(wemediaId);
        request.method = "GET";
        request.decoder = userFeedApi.commentDecoder;
        // When the remote switch is on, the request carries the encode flag header and a decryptor
        // for the response body.
        if (UserFeedApi.isEncodeSwitchOn("wm_subinfo_switch")) {
            requestBuilder.addHeader("", UserFeedApi.ENCODE_FLAG).decryptor = userFeedApi.decryptor;
        }
        requestBuilder.build().enqueue(responseCallback);
    }
}
