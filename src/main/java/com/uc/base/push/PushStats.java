package com.uc.base.push;

import android.os.Bundle;

import com.wa.base.wa.StatEvent;
import com.wa.base.wa.StatReporter;

/**
 * Stats of the push funnel: opened from a push ("0"), clicked ("2"), feed loaded ("3"), each
 * tagged with the push message the app was opened from; and the stages of local notifications.
 */
public class PushStats {
    protected PushStats() {
    }

    public static void reportOpen(String itemId, String stage) {
        upload(itemId, stage);
    }

    public static void reportFeedLoaded(long channelId, String stage) {
        report(channelId, stage);
    }

    /** Reported only while the app runs from a push message. */
    public static void report(long channelId, String stage) {
        if (PushInfo.hasMessage()) {
            upload(String.valueOf(channelId), stage);
        }
    }

    private static void upload(String itemId, String stage) {
        StatReporter.upload("push", new StatEvent().put("ev_ct", "push").put("ev_ac", "funnel")
                .put("stage", stage)
                .put("item_id", itemId == null ? "" : itemId)
                .put("msg_id", PushInfo.lastMessageId == null ? "nodata" : PushInfo.lastMessageId));
    }

    /** Stage 0 scheduled, 1 shown, 2 clicked, for the notification named by which. */
    public static void stat(String which, int stage, Bundle extras) {
        StatEvent event = new StatEvent().put("ev_ct", "push").put("ev_ac", "notify")
                .put("which", which == null ? "" : which)
                .put("stage", String.valueOf(stage));
        if (extras != null && extras.getString("push_msg_id") != null) {
            event.put("msg_id", extras.getString("push_msg_id"));
        }
        StatReporter.upload("push", event);
    }
}
