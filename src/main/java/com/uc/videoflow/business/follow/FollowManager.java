/*
 * Holds the process-wide follow state and sends follow requests. follow sends a TagsRequest for a
 * tag, and unfollow sends a WemediaApi call for an account in either direction. On success their
 * callbacks call loadFollowStatus, which fetches the followed list and passes it to
 * SubscriptionSortCallback to be sorted and saved. SubscriptionLoadCallback, fed from the stored
 * or passed-in list, fills followedIdHashes and avatarUrls and then calls notifyObservers.
 * notifyObservers must run on the main thread.
 */
package com.uc.videoflow.business.follow;

import android.text.TextUtils;

import com.uc.base.util.assistant.TaskScheduler;
import com.uc.infoflow.sdk.core.model.subscribe.SubscribeItem;
import com.uc.feed.sdk.core.net.RequestManager;
import com.uc.sdk.core.common.net.UrlHelper;
import com.uc.feed.sdk.core.network.api.WemediaApi;
import com.uc.feed.sdk.core.network.request.FollowListRequest;
import com.uc.request.TagsRequest;
import com.uc.prefs.PrefsStore;
import com.uc.videoflow.base.stat.SubscribeStat;
import com.uc.videoflow.channel.shape.DrawableUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class FollowManager {
    /**
     * Integer hash codes of the followed ids. The field is null until a list has been applied, and
     * isFollowed treats null as nothing followed.
     */
    List followedIdHashes;
    /**
     * Each entry is a WeakReference to a FollowObserver, so this list does not keep observers
     * alive.
     */
    List observers;
    /**
     * At most four non-empty avatar URLs from the latest applied list, in list order.
     */
    public List avatarUrls;

    /**
     * The default onResult does nothing, so callers override it only when they need the outcome.
     */
    public static abstract class FollowCallback {
        public void onResult(boolean success) {
        }
    }

    final class MediaComparator implements Comparator {
        private MediaComparator() {
        }

        MediaComparator(byte b) {
            this();
        }

        // Descending by update time.
        @Override
        public final int compare(Object lhs, Object rhs) {
            SubscribeItem first = (SubscribeItem) lhs;
            SubscribeItem second = (SubscribeItem) rhs;
            // Long.compare avoids the overflow that subtracting timestamps could cause; for
            // example, update times 200 and 100 put the 200 item first.
            return Long.compare(second.updateTime, first.updateTime);
        }
    }

    public static final class Singleton {
        /**
         * Created when Singleton is first accessed; every caller shares this one instance.
         */
        public static final FollowManager INSTANCE = new FollowManager((byte) 0);
    }

    private FollowManager() {
        this.followedIdHashes = null;
        this.observers = new ArrayList();
        this.avatarUrls = new ArrayList(4);
    }

    FollowManager(byte b) {
        this();
    }

    final void follow(String name, boolean follow, FollowCallback followCallback, String from) {
        // A null or empty name returns at once, with no stat, no request and no callback.
        if (!TextUtils.isEmpty(name)) {
            // The stat source becomes "1" when from is empty. The last argument is the stored
            // followed count, or 0 when none is stored.
            SubscribeStat.reportFollowState(follow, "1", TextUtils.isEmpty(from) ? "1" : from, name,
                    PrefsStore.getIntValue("392015c38c749ff083c14887d42eb292", 0));
            RequestManager requestManager = RequestManager.getInstance();
            TagsRequest request = new TagsRequest(new FollowOpCallback(this, followCallback));
            // A one-tag list; liked carries the direction, true to follow and false to unfollow.
            List tags = new ArrayList();
            tags.add(name);
            request.tags = tags;
            request.liked = follow;
            requestManager.send(request);
        }
    }

    final void unfollow(String name, boolean follow, FollowCallback followCallback, String from) {
        if (!TextUtils.isEmpty(name)) {
            SubscribeStat.reportFollowState(follow, "2", TextUtils.isEmpty(from) ? "2" : from, name,
                    PrefsStore.getIntValue("392015c38c749ff083c14887d42eb292", 0));
            // Used for both directions, with the follow flag picking follow or unfollow; the stat source
            // defaults to "2".
            WemediaApi.follow(0, name, follow, null, new FollowOpRetryCallback(this, followCallback));
        }
    }

    final void notifyObservers() {
        // Must be called on the main thread. An observer whose referent has been collected is
        // skipped but stays in the list.
        DrawableUtils.assertMainThread();
        for (WeakReference weakReference : (List<WeakReference>) this.observers) {
            if (weakReference.get() != null) {
                ((FollowObserver) weakReference.get()).onChanged();
            }
        }
    }

    final void loadFollowStatus(FollowCallback followCallback, boolean follow) {
        // The callback and the follow flag go with SubscriptionSortCallback, which handles the
        // server's reply.
        FollowListRequest request = new FollowListRequest(0L, UrlHelper.createContext(null), new SubscriptionSortCallback(this, followCallback, follow));
        RequestManager.getInstance().send(request);
    }

    /**
     * Takes the loaded followed list (ids, first avatars, stored count) and tells the observers,
     * as a list loaded by SubscriptionLoadCallback does.
     */
    static void applyItems(FollowManager manager, List items) {
        new SubscriptionLoadCallback(manager).onListUpdated(items);
    }

    public final boolean isFollowed(String id) {
        // Returns false before any list is loaded. Matching uses String.hashCode, so a null id
        // throws.
        return this.followedIdHashes != null && this.followedIdHashes.contains(Integer.valueOf(id.hashCode()));
    }

    public final void addObserver(FollowObserver followObserver) {
        // Registration is posted to TaskScheduler instead of being done here, so the observer is
        // not in the list until that task runs.
        TaskScheduler.post(2, new WeakListenerAdder(this, followObserver));
    }
}
