package com.uc.videoflow.business.newuserguide;

import com.uc.prefs.PrefsStore;
import com.uc.videoflow.business.follow.FollowManager;

import java.util.HashMap;

/**
 * 新用户引导统计管理。
 */
public final class GuideStatistics {
    /**
     * These counts live only in memory and start empty with each process; the last-shown times are
     * persisted.
     */
    private static HashMap showCounts = new HashMap();
    private static HashMap skipCounts = new HashMap();
    private static HashMap clickCounts = new HashMap();
    private static boolean suppressedToday = false;

    public static int currentVersion = 1;

    /**
     * The first call stores 1, and later calls add 1.
     */
    public static void incrementShowCount(String paramString) {
        int i;
        if (showCounts.containsKey(paramString)) {
            i = ((Integer) showCounts.get(paramString)).intValue();
            showCounts.put(paramString, Integer.valueOf(i + 1));
        } else {
            showCounts.put(paramString, Integer.valueOf(1));
        }
    }

    public static void incrementSkipCount(String paramString) {
        int i;
        if (skipCounts.containsKey(paramString)) {
            i = ((Integer) skipCounts.get(paramString)).intValue();
            skipCounts.put(paramString, Integer.valueOf(i + 1));
        } else {
            skipCounts.put(paramString, Integer.valueOf(1));
        }
    }

    /**
     * Only keys already present are reset. Unknown keys stay absent and read as 0.
     */
    public static void resetSkipCount(String paramString) {
        if (skipCounts.containsKey(paramString)) {
            skipCounts.put(paramString, Integer.valueOf(0));
        }
    }

    /**
     * True only when the key is not followed, was shown at least twice or skipped at least three
     * times, and more than 24 h have passed since recordLastGuideTime. With no saved time,
     * lastTime is 0 and the time test passes.
     */
    public static boolean shouldShowGuide(String paramString) {
        boolean bool = false;
        boolean isFollowed = FollowManager.Singleton.INSTANCE.isFollowed(paramString);
        long lastTime = PrefsStore.getLong("95E3035069DD22550EEC0D6FD9D4ECC7", 0L);
        long currentTime = System.currentTimeMillis();
        if (!isFollowed) {
            int showCount;
            if (showCounts.containsKey(paramString)) {
                showCount = ((Integer) showCounts.get(paramString)).intValue();
            } else {
                showCount = 0;
            }
            int skipCount;
            if (skipCounts.containsKey(paramString)) {
                skipCount = ((Integer) skipCounts.get(paramString)).intValue();
            } else {
                skipCount = 0;
            }
            // 1. 显示>=2次，或者跳过>=3次
            // 2. 上次显示在24小时之前
            if (((showCount >= 2) || (skipCount >= 3))) {
                // 86400000 ms is 24 h.
                if (currentTime - lastTime > 86400000L) {
                    bool = true;
                }
            }
        }
        return bool;
    }

    public static void recordLastGuideTime() {
        PrefsStore.setLong("95E3035069DD22550EEC0D6FD9D4ECC7", System.currentTimeMillis());
    }

    public static void incrementClickCount(String paramString) {
        int i;
        if (clickCounts.containsKey(paramString)) {
            i = ((Integer) clickCounts.get(paramString)).intValue();
            clickCounts.put(paramString, Integer.valueOf(i + 1));
        } else {
            clickCounts.put(paramString, Integer.valueOf(1));
        }
    }

    public static int getClickCount(String paramString) {
        if (clickCounts.containsKey(paramString)) {
            return ((Integer) clickCounts.get(paramString)).intValue();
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

        // suppressedToday is memory-only. After markDailyGuideShown it blocks the daily guide for
        // the rest of the process, even past 24 h; after a restart only the time check applies.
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
