/*
 * Keeps the in-memory list of subscribed accounts as ArticleCounter entries. It loads the list
 * from the server through UserFeedApi and stores it through an EntityDao table. Static helpers let
 * callers in the package merge, remove or persist entries. Each notification first sorts the list
 * with subscriberComparator, then makes the first entry the current user and saves it to
 * preferences, so notified listeners find currentUser set. The manager also listens for subscribe
 * requests: it reloads on a subscribe and drops the account locally on an unsubscribe.
 */
package com.uc.videoflow.business.subscribe.ui;

import com.uc.base.util.text.StringUtils;
import com.uc.prefs.PrefsStore;
import com.uc.videoflow.business.data.EventNotifier;
import com.uc.videoflow.business.data.ItemSource;
import com.uc.videoflow.business.data.Item;
import com.uc.videoflow.business.data.Listener;
import com.uc.videoflow.business.data.UserFeedApi;
import com.uc.videoflow.business.database.ArticleEventType;
import com.uc.videoflow.business.database.DataListener;
import com.uc.videoflow.business.database.EntityDao;
import com.uc.videoflow.business.wemedia.database.query.DbValues;
import com.uc.videoflow.business.wemedia.model.ArticleCounter;
import com.uc.videoflow.business.storage.StorageContext;
import com.uc.videoflow.business.subscribe.model.db.TableSchema;
import com.uc.videoflow.business.wemedia.net.HttpRequest;
import com.uc.videoflow.business.wemedia.net.ResponseCallback;
import com.uc.videoflow.business.wemedia.request.RequestBuilder;
import com.uc.videoflow.business.wemedia.request.RequestTag;
import com.uc.videoflow.business.wemedia.SubscribeRequest;
import com.uc.videoflow.business.subscribe.widget.SubscribeButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public final class SubscribeManager extends EventNotifier implements Listener {

    /**
     * 对应的db操作接口层
     */
    public EntityDao dataManager;

    /**
     * Restored from preferences or created as a default in the constructor, then replaced by the
     * first sorted subscriber on each notification.
     */
    ArticleCounter currentUser;
    /**
     * Sorted by subscriberComparator in notifyListeners; between notifications it keeps insertion
     * order.
     */
    public List subscribers;

    /**
     * Listeners and callbacks are created once in the constructor and reused for every request.
     */
    DataListener dataListener;
    private ResponseCallback localAccountListener;
    private ResponseCallback remoteListener;
    ResponseCallback syncListener;
    private Comparator subscriberComparator;

    UserFeedApi requestSender;
    boolean firstLoad;

    /**
     * 清空数据库后写入最多25个订阅号
     */
    static void saveTopSubscribers(SubscribeManager manager) {
        // Clears the table, then queues an insert of at most the first 25 entries; e.g. 40
        // subscribers store entries 0 to 24, and 10 store all 10. Both calls are async and are
        // queued in that order.
        manager.dataManager.clearTableAsync();
        List list = new ArrayList();
        int min = Math.min(25, manager.subscribers.size());
        for (int i = 0; i < min; i++) {
            list.add(manager.subscribers.get(i));
        }
        manager.dataManager.insertAllAsync(list);
    }

    /**
     * Adds the list at the end when append is true, otherwise in front of the existing entries.
     * Listeners are notified, and the list is re-sorted, only when notify is set. A null list does
     * nothing, not even a notification.
     */
    static void mergeSubscribers(SubscribeManager manager, List list, boolean append, boolean notify) {
        if (list != null) {
            if (manager.subscribers != null) {
                if (append) {
                    manager.subscribers.addAll(list);
                } else {
                    manager.subscribers.addAll(0, list);
                }
            }
            if (notify) {
                manager.notifyListeners((Item) null);
            }
        }
    }

    static boolean removeSubscribers(SubscribeManager manager, List list) {
        boolean removed = false;
        if (list != null && !list.isEmpty()) {
            for (ArticleCounter subscriber : (List<ArticleCounter>) list) {
                // The call comes before || so every entry is removed even after an earlier one
                // returned true; the result is true if any was found.
                removed = manager.removeSubscriber(subscriber.id) || removed;
            }
        }
        return removed;
    }

    /**
     * Restores the current user from preferences, or creates and saves a default one, before the
     * dao is built; neither step needs the dao.
     */
    public SubscribeManager() {
        firstLoad = true;
        subscribers = new ArrayList();
        dataListener = new SubscriberDataListener(this);
        localAccountListener = new LocalAccountCallback(this);
        remoteListener = new RemoteSubscriberCallback(this);
        syncListener = new SubscriberSyncCallback(this);
        subscriberComparator = new SubscriberComparator(this);
        requestSender = new UserFeedApi();

        boolean valid = restoreDefaultUser();
        if (!valid) {
            createDefaultUser();
        }

        StorageContext appContext = StorageContext.Holder.getInstance();
        EntityDao dao = new EntityDao(appContext.dbHolder, new TableSchema(), appContext.executor, appContext.callbackExecutor);
        dao.selector = new DbValues(new ArticleEventType[] {}, new Boolean[] {});
        dataManager = dao;
    }

    /**
     * Position of the last entry, used as max_pos for the next page. An empty list gives -1, which
     * loadSubscribers treats as needing a full load.
     */
    final long lastSubscriberId() {
        return subscribers.isEmpty() ? -1 : ((ArticleCounter) subscribers.get(subscribers.size() - 1)).position;
    }

    final long firstSubscriberId() {
        return subscribers.isEmpty() ? -1 : ((ArticleCounter) subscribers.get(0)).position;
    }

    /**
     * True when more than 5 minutes (300000 ms) have passed since the stored time; e.g. a gap of
     * 300001 ms is expired, while exactly 300000 ms is not.
     */
    static boolean isCacheExpired() {
        long syncTime = PrefsStore.getLongValue("");
        long now = System.currentTimeMillis();
        return (now - syncTime > 5 * 60 * 1000);
    }

    /**
     * 保存当前用户信息
     */
    private void saveCurrentUser() {
        // Writes the five user fields to preferences, and does nothing when no current user is
        // set.
        if (currentUser != null) {
            PrefsStore.setStringValue("", currentUser.name);
            PrefsStore.setStringValue("", currentUser.id);
            PrefsStore.setStringValue("", currentUser.description);
            PrefsStore.setStringValue("", currentUser.coverUrl);
            PrefsStore.setLongValue("", currentUser.updateTime);
        }
    }

    /**
     * Builds a fixed placeholder account stamped with the current time, makes it the current user
     * and saves it at once.
     */
    private void createDefaultUser() {
        ArticleCounter counter = new ArticleCounter();
        counter.name = "";
        counter.id = "";
        counter.description = "Nova\u8ba2\u9605\u53f7\u5b98\u65b9\u8d26\u53f7\u3002\u53ef\u53cd\u9988\u4f7f\u7528\u610f\u89c1\u4e0e\u5efa\u8bae\uff0c\u83b7\u53d6\u5e73\u53f0\u4fe1\u606f";
        counter.coverUrl = ""; 
        counter.updateTime = System.currentTimeMillis();
        currentUser = counter;
        saveCurrentUser();
    }

    /**
     * Rebuilds the current user only when both the stored id and name are non-empty. Otherwise
     * currentUser is left unchanged and false tells the caller to create a default.
     */
    private boolean restoreDefaultUser() {
        boolean ready = false;

        String userName = PrefsStore.getStringValue("");
        String userId = PrefsStore.getStringValue("");
        String signature = PrefsStore.getStringValue("");
        String coverUrl = PrefsStore.getStringValue("");
        long syncTime = PrefsStore.getLongValue("");
        if (!StringUtils.isEmpty(userId) && !StringUtils.isEmpty(userName)) {
            ArticleCounter article = new ArticleCounter();
            article.name = userName;
            article.id = userId;
            article.description = signature;
            article.coverUrl = coverUrl;
            article.updateTime = syncTime;
            ready = true;

            this.currentUser = article;
        }

        return ready;
    }

    /**
     * Linear search that returns the first entry with the id; an empty id returns null without
     * scanning.
     */
    public final ArticleCounter findSubscriber(String dataId) {
        if (StringUtils.isEmpty(dataId)) {
            return null;
        }
        
        for (Object article2 : this.subscribers) {
            ArticleCounter article = (ArticleCounter) article2;
            if (StringUtils.equals(dataId, article.id)) {
                return article;
            }
        }
        return null;
    }

    /**
     * Removes every entry with the id, not just the first, through the iterator so removal during
     * iteration is allowed. Returns whether any was removed.
     */
    final boolean removeSubscriber(String dataId) {
        boolean updated = false;

        if (!StringUtils.isEmpty(dataId)) {
            Iterator iter = this.subscribers.iterator();
            if (iter != null) {
                while (iter.hasNext()) {
                    ArticleCounter subcriber = ((ArticleCounter) iter.next());
                    if (StringUtils.equals(subcriber.id, dataId)) {
                        iter.remove();
                        updated = true;
                    }
                }
            }
        }

        return updated;
    }

    /**
     * Always empties the in-memory list; clearing the table and notifying are optional, and reload
     * asks for both.
     */
    final void resetSubscribers(boolean clearDb, boolean notify) {
        if (this.subscribers != null) {
            this.subscribers.clear();
        }
        if (clearDb) {
            this.dataManager.clearTableAsync();
        }
        if (notify) {
            notifyListeners((Item) null);
        }
    }

    /**
     * Chooses between a full load and the next page. With needLoad or an empty list, it requests
     * from firstId through localAccountListener and records the request time. Otherwise it asks
     * remoteListener for 15 more entries after lastId. Example: an empty list gives lastId -1, so
     * even needLoad false does a full request.
     */
    public final void loadSubscribers(boolean needLoad) {
        long firstId;
        long lastId;
        firstId = firstSubscriberId();
        lastId = lastSubscriberId();
        if (needLoad) {
            requestSender.requestSubscribers(firstId, localAccountListener);
            PrefsStore.setLongValue("",
                    System.currentTimeMillis());
        } else if (lastId < 0L) {
            requestSender.requestSubscribers(firstId, localAccountListener);
            PrefsStore.setLongValue("",
                    System.currentTimeMillis());
        } else {
            UserFeedApi service = requestSender;
            ResponseCallback callback = remoteListener;
            RequestBuilder requestBuilder = new RequestBuilder();
            HttpRequest builder = requestBuilder.appendPath("users/subscribers").addLongParam("max_pos", lastId).appendKey(lastId).addIntParam("size", 15).addIntParam("fetch_msg", 1);
            builder.tag = new RequestTag(RequestTag.Type.SUBSCRIBER_LIST, false);
            builder.method = "GET";
            builder.decoder = service.listDecoder;
            // With the encode switch on, the request carries an encode header and the decryptor
            // decodes the reply.
            if (UserFeedApi.isEncodeSwitchOn("wm_sublist_encode_switch")) {
                requestBuilder.addHeader("", UserFeedApi.ENCODE_FLAG).decryptor = service.decryptor;
            }
            requestBuilder.build().enqueue(callback);
        }
    }

    @Override
    public final void onChanged(Item e1) {
        if (e1 instanceof SubscribeRequest) {
            SubscribeRequest request = (SubscribeRequest) e1;

            // A subscribe triggers a full load from the server. An unsubscribe removes the account
            // locally at once, queries its stored row by id and notifies listeners.
            if (request.subscribe) {
                loadSubscribers(true);
            } else {
                removeSubscriber(request.name);
                dataManager.queryUniqueAsync(request.name);
                notifyListeners((Item) null);
            }
        }
    }

    /**
     * Clears memory and table and notifies before loading, so listeners see an empty list until
     * the response arrives.
     */
    public final void reload() {
        resetSubscribers(true, true);
        loadSubscribers(true);
    }

    public final ItemSource createDataSource() {
        return new SubscriberDataSource(this);
    }

    /**
     * Lets the title-bar button follow the subscriber list: it is told of every change.
     */
    public final void bindView(SubscribeButton button) {
        addListener(button);
        // Calls the button once right away, so it shows the current state before any change.
        button.onChanged((Item) null);
    }

    @Override
    public final void notifyListeners(Item data) {
        // Sorting first makes index 0 the first entry by subscriberComparator, and that entry
        // becomes the saved current user. With no entries the previous current user stays, or a
        // default is created when there is none.
        Collections.sort(subscribers, subscriberComparator);
        if (!subscribers.isEmpty() && subscribers.get(0) != null) {
            this.currentUser = ((ArticleCounter) subscribers.get(0));
            saveCurrentUser();
        } else if (currentUser == null) {
            createDefaultUser();
        }
        super.notifyListeners(data);
    }
}
