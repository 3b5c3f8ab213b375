/*
 * Entry point for ad loading. It owns the application context and the AdEnvironment, runs one-time
 * setup, and sends every load and fetch through checkAvailability. loadAd posts an AdLoadTask
 * through ThreadManager and answers through the callback. fetchAd runs the same checks on the
 * calling thread and returns either a BlockedAdResult or the content manager's model.
 */
package com.uc.videoflow.business.ad;

import android.content.Context;

import com.uc.base.system.app.AppContextHolder;
import com.uc.base.system.state.StartupState;
import com.uc.base.util.assistant.ThreadManager;
import com.uc.param.UcParamService;
import com.uc.videoflow.business.ad.content.AdContentCallback;
import com.uc.videoflow.business.ad.content.AdContentManager;
import com.uc.videoflow.business.ad.content.AdModel;
import com.uc.videoflow.business.ad.error.AdErrorCode;
import com.uc.videoflow.business.ad.manager.AdConfigProvider;
import com.uc.videoflow.business.ad.manager.AdPlatformManager;
import com.uc.videoflow.business.ad.util.LoadOptions;
import com.uc.videoflow.business.ad.core.util.support.SupportInitializer;
import com.uc.videoflow.business.ad.util.log.DebugLog;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class AdProvider {

    /**
     * The singleton under the other names its callers use. It is made here, so it exists whichever
     * of the names is read first.
     */
    public static final AdProvider INSTANCE = new AdProvider();

    public static final class Holder {
        public static final AdProvider INSTANCE = AdProvider.INSTANCE;
    }

    public static final class InstanceHolder {
        public static AdProvider instance = INSTANCE;
    }

    private boolean initialized = false;
    public Context mContext;

    public AdConfigProvider environment;

    private Set pendingAds;

    private AdProvider() {
        pendingAds = Collections.synchronizedSet(new HashSet());
        environment = null;
        // Captured once, when INSTANCE is built during class initialization.
        mContext = AppContextHolder.getApplicationContext();
        environment = new AdEnvironment(this);
    }

    /**
     * Synchronized together with the flag, so repeated or concurrent calls run the setup only
     * once. The AdSplashConfig singleton is registered as the parameter listener for each splash
     * key.
     */
    public final synchronized void init() {
        if (!initialized) {
            DebugLog.e(StartupState.startupFinished, "AdProvider init while app not start finished!!!");
            SupportInitializer.init();
            for (Object key : AdSplashConfig.splashKeys) {
                UcParamService.getInstance().registerListener((String) key, AdSplashConfig.getInstance());
            }
            initialized = true;
        }
    }

    public final synchronized boolean isInitialized() {
        return initialized;
    }

    /**
     * Checks run in a fixed order and the first failure is returned: registration, the
     * environment's user gate, the platform switch, the interval limit, then the daily count. For
     * example, an unregistered key returns AD_NOT_REGISTERED_ERROR without consulting
     * AdPlatformManager. Null means every check passed.
     */
    final AdErrorCode checkAvailability(String key, LoadOptions options) {
        if (AdConfigRegistry.InstanceHolder.instance.findConfig(key) == null) {
            return AdErrorCode.AD_NOT_REGISTERED_ERROR;
        }
        if (environment != null) {
            AdErrorCode errorCode = environment.createAd(key, options);
            if (errorCode != null) {
                return errorCode;
            }
        }

        if (!AdPlatformManager.getInstance().isAllowed(key)) {
            return AdErrorCode.AD_DISABLE;
        }

        if (!AdPlatformManager.getInstance().loadAd(key, options)) {
            return AdErrorCode.AD_LIMIT_BY_INTERVAL;
        }

        if (!AdPlatformManager.getInstance().canShow(key)) {
            return AdErrorCode.AD_LIMIT_BY_ONE_DAY_COUNTER;
        }

        return null;
    }

    /**
     * Returns at once. The availability check and the load run later inside the posted AdLoadTask,
     * which also replaces null options with defaults.
     */
    public final void loadAd(String key, LoadOptions options, AdContentCallback callback) {
        DebugLog.mustNotNull(mContext);
        ThreadManager.post(0, new AdLoadTask(this, options, key, callback));
    }

    /**
     * Synchronous counterpart of loadAd. A refusal comes back as a BlockedAdResult carrying the
     * reason, not as null.
     */
    public final AdModel fetchAd(String key, LoadOptions options) {
        DebugLog.mustNotNull(mContext);
        AdErrorCode error = checkAvailability(key, options);
        if (error != null) {
            return new BlockedAdResult(this, error);
        }
        return AdContentManager.getInstance().fetch(key, options);
    }
}
