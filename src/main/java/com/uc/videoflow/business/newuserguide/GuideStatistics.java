/*
 * Keeps per-key counters for guide shows, skips and clicks in static in-memory maps, so they only
 * last as long as the process. The last show times go to PrefsStore, so the 24-hour spacing
 * survives restarts. shouldShowGuide combines both: a key that is not followed qualifies after 2
 * shows or 3 skips, and only if recordLastGuideTime last ran more than 24 hours ago. The daily
 * guide uses its own stored time plus a static flag that markDailyGuideShown sets and no shown
 * code clears.
 */
package com.uc.videoflow.business.newuserguide;

import com.uc.prefs.PrefsStore;
import com.uc.videoflow.business.follow.FollowManager;

import java.util.HashMap;

/**
 * 新用户引导统计管理。
 */
public final class GuideStatistics {
    /**
     * Raw maps from String keys to Integer values; a key that is absent counts as 0.
     */
    private static HashMap showCounts = new HashMap();
    private static HashMap skipCounts = new HashMap();
    private static HashMap clickCounts = new HashMap();
    private static boolean suppressedToday = false;

    public static int currentVersion = 1;

    public static void incrementShowCount(String key) {
        int count;
        if (showCounts.containsKey(key)) {
            count = ((Integer) showCounts.get(key)).intValue();
            showCounts.put(key, Integer.valueOf(count + 1));
        } else {
            showCounts.put(key, Integer.valueOf(1));
        }
    }

    public static void incrementSkipCount(String key) {
        int count;
        if (skipCounts.containsKey(key)) {
            count = ((Integer) skipCounts.get(key)).intValue();
            skipCounts.put(key, Integer.valueOf(count + 1));
        } else {
            skipCounts.put(key, Integer.valueOf(1));
        }
    }

    /**
     * Sets an existing count back to 0; an absent key stays absent, which reads as 0 anyway.
     */
    public static void resetSkipCount(String key) {
        if (skipCounts.containsKey(key)) {
            skipCounts.put(key, Integer.valueOf(0));
        }
    }

    public static boolean shouldShowGuide(String key) {
        boolean shouldShow = false;
        boolean isFollowed = FollowManager.Singleton.INSTANCE.isFollowed(key);
        // A stored time of 0 (nothing recorded yet) makes the difference huge, so the time check
        // passes on first use.
        long lastTime = PrefsStore.getLong("95E3035069DD22550EEC0D6FD9D4ECC7", 0L);
        long currentTime = System.currentTimeMillis();
        if (!isFollowed) {
            int showCount;
            if (showCounts.containsKey(key)) {
                showCount = ((Integer) showCounts.get(key)).intValue();
            } else {
                showCount = 0;
            }
            int skipCount;
            if (skipCounts.containsKey(key)) {
                skipCount = ((Integer) skipCounts.get(key)).intValue();
            } else {
                skipCount = 0;
            }
            // 1. 显示>=2次，或者跳过>=3次
            // 2. 上次显示在24小时之前
            if (((showCount >= 2) || (skipCount >= 3))) {
                // Strict comparison: with showCount 2, exactly 86400000 ms since the last record
                // still gives false.
                if (currentTime - lastTime > 86400000L) {
                    shouldShow = true;
                }
            }
        }
        return shouldShow;
    }

    public static void recordLastGuideTime() {
        PrefsStore.setLong("95E3035069DD22550EEC0D6FD9D4ECC7", System.currentTimeMillis());
    }

    public static void incrementClickCount(String key) {
        int count;
        if (clickCounts.containsKey(key)) {
            count = ((Integer) clickCounts.get(key)).intValue();
            clickCounts.put(key, Integer.valueOf(count + 1));
        } else {
            clickCounts.put(key, Integer.valueOf(1));
        }
    }

    public static int getClickCount(String key) {
        if (clickCounts.containsKey(key)) {
            return ((Integer) clickCounts.get(key)).intValue();
        }
        return 0;
    }

    /**
     * 是否显示每日引导。
     */
    public static boolean canShowDailyGuide() {
        long lastTime = PrefsStore.getLong("0194FFAC9A956E55B158DDD5BAFAB297", 0L);
        long currentTime = System.currentTimeMillis();
        boolean canShow = false;

        // Once markDailyGuideShown has run in this process, this gives false whatever the stored
        // time is.
        if (!suppressedToday) {
            // 是否大于24小时。
            if (currentTime - lastTime > 86400000) {
                canShow = true;
            }
        }
        return canShow;
    }

    public static void markDailyGuideShown() {
        PrefsStore.setLong("0194FFAC9A956E55B158DDD5BAFAB297", System.currentTimeMillis());
        suppressedToday = true;
    }
}
