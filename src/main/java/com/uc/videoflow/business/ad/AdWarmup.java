/*
 * Triggers launch-slot ad loads through AdProvider.loadAd. A network warmup runs on request, and a
 * memory reload runs when a state event reports active, at most once every five minutes. Both
 * build forced-refresh options that do not use the cache.
 */
package com.uc.videoflow.business.ad;

import android.os.SystemClock;

import com.uc.base.StateEvent;
import com.uc.videoflow.business.ad.advertise.AdSlotConstants;
import com.uc.videoflow.business.ad.util.LoadOptions;

public final class AdWarmup {

    /**
     * 300,000 ms. Because lastShowTime starts at Long.MIN_VALUE, the first active event passes,
     * and adding the interval to it does not overflow.
     */
    private static long minIntervalMs = 1000 * 60 * 5;
    private static long lastShowTime = Long.MIN_VALUE;

    public static void requestWarmupAds() {
        LoadOptions options = new LoadOptions();
        options.forceRefresh = true;
        options.allowStale = true;
        options.useCache = false;
        // Network sources make AdEnvironment.createAd apply the new-user and inactive-user gate;
        // the memory loads below skip that gate.
        options.primarySource = LoadOptions.StorageType.NETWORK_SERVER;
        options.fallbackSource = LoadOptions.StorageType.NETWORK_SERVER;
        AdProvider.InstanceHolder.instance.loadAd(AdSlotConstants.launchSlot, options, new ChatSection());
    }

    // Reloads from the memory cache at most once per interval.
    public static void checkMemoryAd(StateEvent event) {
        long now = SystemClock.uptimeMillis();
        if (event != null && event.active) {
            // Example: with the last load at 1,000,000 ms, an event at 1,200,000 is skipped
            // because it does not exceed 1,300,000, while one at 1,300,001 loads.
            if (now > lastShowTime + minIntervalMs) {
                LoadOptions options = new LoadOptions();
                options.forceRefresh = true;
                options.allowStale = true;
                options.useCache = false;
                options.primarySource = LoadOptions.StorageType.MEMORY_HEAP;
                options.fallbackSource = LoadOptions.StorageType.MEMORY_HEAP;
                AdProvider.InstanceHolder.instance.loadAd(AdSlotConstants.launchSlot, options, null);
                lastShowTime = now;
            }
        }
    }
}
