/*
 * Acts as the single entry point for ad frequency checks. It routes each ad key to a per-platform
 * FrequencyController. The key is looked up in AdConfigRegistry, and its numeric type picks the
 * controller, which is cached in a SparseArray. Type 1 is the only one handled, served by one
 * AdPolicy instance made on first use. The public methods lock on the instance and give false, or
 * do nothing, when no controller is found. The manager's own counter hooks are empty, so the base
 * daily reset never runs for it.
 */
package com.uc.videoflow.business.ad.manager;

import android.util.SparseArray;

import com.uc.videoflow.business.ad.AdConfigRegistry;
import com.uc.videoflow.business.ad.content.AdTypeInfo;
import com.uc.videoflow.business.ad.dispatch.AdPolicy;
import com.uc.videoflow.business.ad.util.LoadOptions;
import com.uc.videoflow.business.ad.util.log.DebugLog;

public final class AdPlatformManager extends FrequencyController {
    public static AdPlatformManager getInstance() {
        return Holder.INSTANCE;
    }

    private AdPlatformManager() {
        platformCache = new SparseArray<FrequencyController>();
    }

    static final class Holder {
        static AdPlatformManager INSTANCE = new AdPlatformManager();
    }

    @Override
    public final synchronized boolean loadAd(String adKey, LoadOptions option) {
        // An unknown key or unsupported platform gives false rather than an exception.
        FrequencyController platform = getPlatform(adKey);
        return (platform != null) && platform.loadAd(adKey, option);
    }

    @Override
    public final synchronized boolean canShow(String adKey) {
        FrequencyController platform = getPlatform(adKey);
        return (platform != null) && platform.canShow(adKey);
    }

    @Override
    public final synchronized void recordEvent(String adKey) {
        FrequencyController platform = getPlatform(adKey);
        if (platform != null) {
            platform.recordEvent(adKey);
        }
    }

    /**
     * No counter of its own; each delegate keeps its own daily count.
     */
    @Override
    protected final void resetCounter() {
    }

    /**
     * A null key makes the base class skip its daily date check for this manager.
     */
    @Override
    protected final String getCounterKey() {
        return null;
    }

    @Override
    public final synchronized boolean isAllowed(String adKey) {
        FrequencyController platform = getPlatform(adKey);
        return (platform != null) && platform.isAllowed(adKey);
    }

    /**
     * Reads the cache before the switch, so later type 1 calls reuse the same AdPolicy. Any other
     * type only raises a DebugLog assertion, is never cached, and yields no controller.
     */
    private synchronized FrequencyController getPlatform(String adKey) {
        FrequencyController platform = null;

        AdTypeInfo info = AdConfigRegistry.Holder.INSTANCE.findConfig(adKey);
        if (info != null) {
            platform = platformCache.get(info.type);

            switch (info.type) {
                case 1:
                    if (platform == null) {
                        platform = new AdPolicy();
                        platformCache.put(info.type, platform);
                    }
                    break;
                default:
                   DebugLog.mustBeTrue(false, "Unknown Ad platform");
                   break;
            }
        }

        DebugLog.mustNotNull(platform);
        return platform;
    }

    private SparseArray<FrequencyController> platformCache;
}
