/*
 * Receives a data result for SubscriptionManager: a non-null list replaces the manager's
 * feedGroups and triggers notifyListeners with a null item. A users/rank/subscribe/wemedia request
 * then goes out using the manager's userFeedApi decoder and decryptor and its responseCallback,
 * unless the date stored in preferences matches today.
 */
package com.uc.videoflow.business.subscribe.ui;

import com.uc.base.system.DateFormatCache;
import com.uc.prefs.PrefsStore;
import com.uc.videoflow.business.database.DataListener;
import com.uc.videoflow.business.data.Item;
import com.uc.videoflow.business.data.UserFeedApi;
import com.uc.videoflow.business.wemedia.request.RequestBuilder;
import com.uc.videoflow.business.wemedia.net.ResponseCallback;
import com.uc.videoflow.business.wemedia.net.HttpRequest;

import java.util.Date;
import java.util.List;

final class SubscribeDataCallback implements DataListener {
    final SubscriptionManager owner;

    SubscribeDataCallback(SubscriptionManager subscribeManager) {
        owner = subscribeManager;
    }

    @Override
    public final void onResult(Object data) {
        List list = (List) data;
        // A null result leaves feedGroups and listeners untouched and always falls through to the
        // request.
        if (list != null) {
            owner.feedGroups = list;
            owner.notifyListeners((Item) null);
            String storedDate = PrefsStore.getStringValue("1F24DE8AD7279A5FEE0779C2DA846F3E");
            // Skip the request when the stored date is today
            if (DateFormatCache.get("yyyy-MM-dd").format(new Date(System.currentTimeMillis())).equals(storedDate)) {
                return;
            }
        }
        SubscriptionManager subscribeManager = owner;
        UserFeedApi userFeedApi = subscribeManager.userFeedApi;
        ResponseCallback responseCallback = subscribeManager.responseCallback;
        RequestBuilder apiRequest = new RequestBuilder();
        // Builds a GET with size 10 and the enc flag, whose response is decoded by rankDecoder.
        HttpRequest requestBuilder = apiRequest.appendPath("users/rank/").appendPath("subscribe/wemedia").addParam("size", 10);
        requestBuilder.method = "GET";
        requestBuilder.decoder = userFeedApi.rankDecoder;
        apiRequest.addParam("enc", UserFeedApi.ENCODE_FLAG).decryptor = userFeedApi.decryptor;
        apiRequest.build().enqueue(responseCallback);
    }
}
