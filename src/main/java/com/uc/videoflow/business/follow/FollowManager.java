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

/**
 * Process-wide follow state: hashes of followed ids, up to four avatar URLs, and weakly held
 * observers notified on the main thread.
 */
public final class FollowManager {
    /**
     * Null until a followed list has been loaded; isFollowed returns false until then.
     */
    List followedIdHashes;
    List observers;
    public List avatarUrls;

    public static abstract class FollowCallback {
        /**
         * The default ignores the result.
         */
        public void onResult(boolean z) {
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
        public final int compare(Object obj, Object obj2) {
            SubscribeItem first = (SubscribeItem) obj;
            SubscribeItem second = (SubscribeItem) obj2;
            // Long.compare avoids the overflow a subtraction could hit on large time gaps.
            return Long.compare(second.updateTime, first.updateTime);
        }
    }

    public static final class Singleton {
        /**
         * Built on first use of Singleton; the JVM initializes it once even when first used from
         * several threads.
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

    final void follow(String str, boolean z, FollowCallback followCallback, String str2) {
        // An empty name sends nothing, reports no stat and never calls the callback.
        if (!TextUtils.isEmpty(str)) {
            // The stat source defaults to "1" when from is empty; the last value is the stored
            // followed count, or 0 if unset.
            SubscribeStat.reportFollowState(z, "1", TextUtils.isEmpty(str2) ? "1" : str2, str,
                    PrefsStore.getIntValue("392015c38c749ff083c14887d42eb292", 0));
            RequestManager requestManager = RequestManager.getInstance();
            FollowOpCallback followOpCallback = new FollowOpCallback(this, followCallback);
            TagsRequest request = new TagsRequest(followOpCallback);
            List tags = new ArrayList();
            tags.add(str);
            request.tags = tags;
            request.liked = z;
            requestManager.send(request);
        }
    }

    final void unfollow(String str, boolean z, FollowCallback followCallback, String str2) {
        if (!TextUtils.isEmpty(str)) {
            SubscribeStat.reportFollowState(z, "2", TextUtils.isEmpty(str2) ? "2" : str2, str,
                    PrefsStore.getIntValue("392015c38c749ff083c14887d42eb292", 0));
            // Used for both directions, with z picking follow or unfollow; the stat source
            // defaults to "2".
            WemediaApi.follow(0, str, z, null, new FollowOpRetryCallback(this, followCallback));
        }
    }

    final void notifyObservers() {
        DrawableUtils.assertMainThread();
        // Cleared references are skipped.
        for (WeakReference weakReference : (List<WeakReference>) this.observers) {
            if (weakReference.get() != null) {
                ((FollowObserver) weakReference.get()).onChanged();
            }
        }
    }

    final void loadFollowStatus(FollowCallback followCallback, boolean z) {
        FollowListRequest request = new FollowListRequest(0L, UrlHelper.createContext(null), new SubscriptionSortCallback(this, followCallback, z));
        RequestManager.getInstance().send(request);
    }

    /**
     * Takes the loaded followed list (ids, first avatars, stored count) and tells the observers,
     * as a list loaded by SubscriptionLoadCallback does.
     */
    static void applyItems(FollowManager manager, List items) {
        new SubscriptionLoadCallback(manager).onListUpdated(items);
    }

    public final boolean isFollowed(String str) {
        // Tests the argument's String.hashCode against the stored hashes, not the string itself.
        return this.followedIdHashes != null && this.followedIdHashes.contains(Integer.valueOf(str.hashCode()));
    }

    public final void addObserver(FollowObserver followObserver) {
        // Registration happens in a posted task, and the observer is held only weakly, so the
        // caller must keep it alive.
        TaskScheduler.post(2, new WeakListenerAdder(this, followObserver));
    }
}
