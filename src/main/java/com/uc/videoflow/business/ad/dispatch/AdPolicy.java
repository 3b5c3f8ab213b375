/*
 * Frequency rules for one ad slot, layered over FrequencyController. Loading waits for a
 * configured interval since the last show, showing is capped by a configured count, and a
 * preference can switch the slot off. Each limit comes from AdPreferences and falls back to a
 * default held in cacheState, which recordEvent and resetCounter update.
 */
package com.uc.videoflow.business.ad.dispatch;

import com.uc.videoflow.business.ad.manager.AdFrequencyRecord;
import com.uc.videoflow.business.ad.manager.FrequencyController;
import com.uc.videoflow.business.ad.util.AdPreferences;
import com.uc.videoflow.business.ad.util.LoadOptions;

public class AdPolicy extends FrequencyController {

    private static final String TAG = AdPolicy.class.getName();

    /**
     * Holds the show count, the last show time, and the preference keys and defaults read by every
     * check below.
     */
    private AdFrequencyRecord cacheState;

    public AdPolicy() {
        super();

        cacheState = new AdFrequencyRecord(
                "F3399CC4F1E6025B0358FDA49F0C6BB7",
                "91C25C5F02BB0028E3128D3FEAC28B97",
                "ED102FCFBCEC2B37E8E62A52E8C744A7",
                "DEC8353F5B785ED5069B45B60088DC4D",
                "3F96BCC70178EA2D493C3688121A977B");
    }

    /**
     * allowStale skips the wait. The interval is multiplied by 1000L so the sum is done in long.
     * With an interval of 30 and lastShowTime 1,000,000, loading is allowed once the clock passes
     * 1,030,000 ms.
     */
    @Override
    public final boolean loadAd(String adId, LoadOptions loadOptions) {
        // 距上次展示超过配置的间隔(秒)才允许加载
        return (loadOptions != null && loadOptions.allowStale)
                || cacheState.lastShowTime + AdPreferences.Holder.instance.getIntValue(cacheState.placement, cacheState.intervalSeconds) * 1000L
                < System.currentTimeMillis();
    }

    /**
     * The superclass result is discarded. Only a preference value of 1, which is also the fallback
     * passed in, allows the slot.
     */
    @Override
    public final boolean isAllowed(String adId) {
        super.isAllowed(adId);

        return 1 == AdPreferences.Holder.instance.getIntValue(cacheState.adId, 1);
    }

    /**
     * With a limit of 3, showing is allowed while showCount is 0, 1 or 2.
     */
    @Override
    public final boolean canShow(String adId) {
        return cacheState.showCount < AdPreferences.Holder.instance.getIntValue(cacheState.adType, cacheState.maxCount);
    }

    @Override
    public final void recordEvent(String adId) {
        super.recordEvent(adId);

        cacheState.recordShow();
    }

    @Override
    protected final void resetCounter() {
        cacheState.resetRecord();
    }

    @Override
    protected final String getCounterKey() {
        return "D5DA5C77D7E1B6D9F44C258BE12F860B";
    }
}
