package com.uc.videoflow.business.subscribe.ui;

import com.uc.base.system.DateFormatCache;
import com.uc.prefs.PrefsStore;
import com.uc.videoflow.business.data.EventNotifier;
import com.uc.videoflow.business.data.Item;
import com.uc.videoflow.business.data.UserFeedApi;
import com.uc.videoflow.business.database.EntityDao;
import com.uc.videoflow.business.storage.StorageContext;
import com.uc.videoflow.business.subscribe.model.db.FeedGroupSchema;
import com.uc.videoflow.business.wemedia.net.ErrorInfo;
import com.uc.videoflow.business.wemedia.net.ResponseCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The recommended accounts of the subscription panel, in groups. They are read from the local
 * table first (SubscribeDataCallback), then fetched from the rank list at most once a day; a
 * fetched list replaces the stored one and is announced to the listeners.
 */
public final class SubscriptionManager extends EventNotifier {

    /** Holds the day of the last rank fetch, as yyyy-MM-dd. */
    static final String FETCH_DATE_KEY = "1F24DE8AD7279A5FEE0779C2DA846F3E";

    public final EntityDao dataManager;

    public List feedGroups = new ArrayList();

    final UserFeedApi userFeedApi = new UserFeedApi();

    final ResponseCallback responseCallback = new RankCallback(this);

    public SubscriptionManager() {
        StorageContext context = StorageContext.Holder.getInstance();
        this.dataManager = new EntityDao(context.dbHolder, new FeedGroupSchema(), context.executor, context.callbackExecutor);
    }

    static final class RankCallback implements ResponseCallback {
        final SubscriptionManager owner;

        RankCallback(SubscriptionManager manager) {
            this.owner = manager;
        }

        @Override
        public void onSuccess(Object result, List keys) {
            List groups = (List) result;
            if (groups == null) {
                return;
            }
            owner.feedGroups = groups;
            owner.dataManager.clearTableAsync();
            owner.dataManager.insertAllAsync(new ArrayList(groups));
            PrefsStore.setStringValue(FETCH_DATE_KEY, DateFormatCache.get("yyyy-MM-dd").format(new Date(System.currentTimeMillis())));
            owner.notifyListeners((Item) null);
        }

        @Override
        public void onError(ErrorInfo error, List keys) {
        }
    }
}
