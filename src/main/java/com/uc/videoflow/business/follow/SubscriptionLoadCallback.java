/*
 * Applies a loaded list of followed items to FollowManager. It rebuilds the id hashes and up to
 * four avatar URLs, stores the count, sends counts as a stat at most once a day, and then notifies
 * observers. FollowController uses it for lists read from storage, and FollowManager.applyItems
 * uses it for lists passed in directly.
 */
package com.uc.videoflow.business.follow;

import android.text.TextUtils;

import com.uc.infoflow.sdk.core.model.subscribe.SubscribeItem;
import com.uc.a.a.a.message.MessageCallback;
import com.uc.prefs.PrefsStore;
import com.wa.base.wa.StatEvent;
import com.wa.base.wa.StatReporter;

import java.util.ArrayList;
import java.util.List;

final class SubscriptionLoadCallback extends MessageCallback {
    final FollowManager manager;

    SubscriptionLoadCallback(FollowManager followManager) {
        this.manager = followManager;
    }

    @Override
    public final void onListUpdated(List list) {
        if (list != null) {
            int tagCount = 0;
            List arrayList = new ArrayList();
            int mediaCount = 0;
            for (SubscribeItem subscribeItem : (List<SubscribeItem>) list) {
                // Type 0 counts as media and every other type as a tag; for example, types [0, 1,
                // 2] give medianumber 1 and tagnumber 2.
                arrayList.add(Integer.valueOf(subscribeItem.getIdHash()));
                if (subscribeItem.type == 0) {
                    mediaCount++;
                } else {
                    tagCount++;
                }
            }
            // Subscription counts are reported at most once a day.
            long lastReportTime = PrefsStore.getLongValue("AF111BBA12117901E1F58D6CD2BF6249");
            long currentTimeMillis = System.currentTimeMillis();
            // 86400000 ms is 24 hours. For example, with the last report 25 hours ago the stat is
            // sent and the time saved; 23 hours ago it is skipped.
            if (currentTimeMillis - lastReportTime > 86400000L) {
                StatReporter.stat("corepv", new StatEvent().put("ev_ct", "status").put("ev_ac", "coresubscribe").put("medianumber", String.valueOf(mediaCount)).put("tagnumber", String.valueOf(tagCount)).build());
                PrefsStore.setLongValue("AF111BBA12117901E1F58D6CD2BF6249", currentTimeMillis);
            }
            // Rebuilt from scratch on each load. Empty avatars are skipped, and the loop stops
            // once four are held: avatars [a, "", b, c, d] give [a, b, c, d].
            this.manager.avatarUrls.clear();
            for (int i = 0; i < list.size(); i++) {
                if (!TextUtils.isEmpty(((SubscribeItem) list.get(i)).avatarUrl)) {
                    this.manager.avatarUrls.add(((SubscribeItem) list.get(i)).avatarUrl);
                    if (this.manager.avatarUrls.size() >= 4) {
                        break;
                    }
                }
            }
            // The new hash list replaces the old one only after it has been fully built.
            this.manager.followedIdHashes = arrayList;
        }
        // FollowController and FollowManager read this count back. For a null list it is written
        // from the hashes already held.
        PrefsStore.setIntValue("392015c38c749ff083c14887d42eb292", this.manager.followedIdHashes.size());
        // This callback must be delivered on the main thread, because notifyObservers checks for
        // it.
        this.manager.notifyObservers();
    }
}
