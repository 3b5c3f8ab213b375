/*
 * Keeps one ad's show count and last show time, loaded from AdPreferences and written back after
 * each change. The counts are kept under the count and time keys passed in. A null or empty key
 * keeps that value in memory only. The defaults are an unlimited maxCount and an interval of 7200
 * seconds.
 */
package com.uc.videoflow.business.ad.manager;

import com.uc.base.util.text.StringUtils;
import com.uc.videoflow.business.ad.util.AdPreferences;

public class AdFrequencyRecord {
    public String adId;
    boolean enabled;
    public String adType;
    public int maxCount;
    public String placement;
    public int intervalSeconds;
    String timeKey;

    String countKey;
    public int showCount;

    public long lastShowTime;

    /**
     * A missing stored count starts at 0. A missing stored time starts at Long.MIN_VALUE, the same
     * value resetRecord writes.
     */
    public AdFrequencyRecord(String adId, String adType, String placement,
                                 String countKey, String timeKey) {
        this.adId = adId;
        enabled = true;
        this.adType = adType;
        this.maxCount = Integer.MAX_VALUE;
        this.placement = placement;
        intervalSeconds = 7200;

        this.countKey = countKey;
        this.showCount = StringUtils.isEmpty(this.countKey) ? 0 : AdPreferences.Holder.instance.getIntValue(this.countKey, 0);
        this.timeKey = timeKey;
        this.lastShowTime = StringUtils.isEmpty(this.timeKey) ? Long.MIN_VALUE : AdPreferences.Holder.instance.getLongValue(this.timeKey, Long.MIN_VALUE);
    }

    /**
     * A negative stored count is first clamped to 0, so the first show after it gives 1. The new
     * count and time are saved at once.
     */
    public final synchronized void recordShow() {
        if (showCount < 0) {
            showCount = 0;
        }
        showCount++;
        lastShowTime = System.currentTimeMillis();
        persist();
    }

    public final synchronized void resetRecord() {
        showCount = 0;
        lastShowTime = Long.MIN_VALUE;
        persist();
    }

    /**
     * Writes only the values that have a non-empty key.
     */
    private void persist() {
        if (! StringUtils.isEmpty(countKey)) {
            AdPreferences.Holder.instance.setIntValue(countKey, showCount);
        }
        if (! StringUtils.isEmpty(timeKey)) {
            AdPreferences.Holder.instance.setLongValue(timeKey, lastShowTime);
        }
    }

    private static final String TAG = AdFrequencyRecord.class.getName();
}
