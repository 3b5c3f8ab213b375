package com.uc.videoflow.base.stat;

import android.os.Bundle;

import com.wa.base.wa.StatEvent;
import com.wa.base.wa.StatReporter;

/**
 * Video feed stats: player end/auto-play, the stay on a video page (0 detail,
 * 1 follow, 2 feed), the stay on a channel tab and feed responses. The session fields let the
 * feed controller pause and resume the page stay when the app leaves and enters the foreground.
 */
public final class VideoStats {
    private static final VideoStats INSTANCE = new VideoStats();

    public long sessionStart;
    public long lastActive;
    public boolean pendingResume;
    public boolean pendingPageStat;
    /** The page whose stay is being timed, -1 for none. */
    public int currentPage = -1;
    private long pageEnterTime;
    private long channelId;

    private VideoStats() {
    }

    public static VideoStats getInstance() {
        return INSTANCE;
    }

    public final void setChannel(long channelId) {
        this.channelId = channelId;
    }

    public final void statPageEnter(int page) {
        currentPage = page;
        pageEnterTime = System.currentTimeMillis();
    }

    /** Reports the stay on page; false when no stay on that page was being timed. */
    public final boolean statPageLeave(int page) {
        if (pageEnterTime <= 0 || currentPage != page) {
            return false;
        }
        long stay = System.currentTimeMillis() - pageEnterTime;
        pageEnterTime = 0;
        StatReporter.report("videolist", new StatEvent().put("ev_ct", "page").put("ev_ac", "stay")
                .put("page", String.valueOf(page)).put("ch_id", String.valueOf(INSTANCE.channelId)).put("tm", String.valueOf(stay)));
        return true;
    }

    public static void statVideoEnd(Bundle bundle) {
        report("end", bundle);
    }

    public static void statAutoPlay(Bundle bundle) {
        report("autoplay", bundle);
    }

    public static void statTabStay(int position) {
        StatReporter.report("videolist", new StatEvent().put("ev_ct", "tab").put("ev_ac", "stay")
                .put("tab", String.valueOf(position)).put("ch_id", String.valueOf(INSTANCE.channelId)));
    }

    public static void statFeedResponse(Object channelId, Object response) {
        StatReporter.report("videolist", new StatEvent().put("ev_ct", "feed").put("ev_ac", "response")
                .put("ch_id", String.valueOf(channelId)).put("ok", response != null ? "1" : "0"));
    }

    private static void report(String action, Bundle bundle) {
        StatEvent event = new StatEvent().put("ev_ct", "video").put("ev_ac", action).put("ch_id", String.valueOf(INSTANCE.channelId));
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                if (key.length() > 0) {
                    event.put(key, String.valueOf(bundle.get(key)));
                }
            }
        }
        StatReporter.report("videoplayer", event);
    }
}
