/*
 * Singleton that routes each ad id to a content source chosen by the id's type. getMgr reads the
 * type from the config registry, then creates the source for that type on first use and caches it
 * in a sparse array keyed by type. fetch, load and release each resolve the source through getMgr
 * and delegate to it. fetch also turns a null result from the source into an empty-content model,
 * so it never returns null.
 */
package com.uc.videoflow.business.ad.content;

import android.util.SparseArray;

import com.uc.videoflow.business.ad.AdConfigRegistry;
import com.uc.videoflow.business.ad.loader.AdLoader;
import com.uc.videoflow.business.ad.util.LoadOptions;
import com.uc.videoflow.business.ad.util.log.DebugLog;

public final class AdContentManager extends AdContentSource {
    private static AdContentManager instance;
    private SparseArray sub;

    /**
     * synchronized so that two threads calling it for the first time still create one instance.
     */
    public static synchronized AdContentManager getInstance(){
        if (instance == null) {
            instance = new AdContentManager();
        }
        return instance;
    }

    private AdContentManager() {
        // The capacity of 5 only presizes the array; SparseArray grows if more types are stored.
        sub = new SparseArray(5);
    }

    @Override
    public AdModel fetch(String adId, LoadOptions options) {
        AdModel cacheAd = getMgr(adId).fetch(adId, options);

        if (cacheAd != null) {
            return cacheAd;
        }
        // The empty model reports EMPTY_AD_CONTENT from getErrorCode, so callers test the error
        // code instead of testing for null.
        return new EmptyAdContent();
    }

    @Override
    public void load(String adId, LoadOptions options, AdContentCallback callback) {
        getMgr(adId).load(adId, options, callback);
    }

    @Override
    public void release(String adId) {
        getMgr(adId).release(adId);
    }

    private AdContentSource getMgr(String adId) {
        AdContentSource manager = null;
        // The registry must return a config for every id passed in, because its type field is read
        // directly as the cache key.
        AdTypeInfo adType = AdConfigRegistry.InstanceHolder.instance.findConfig(adId);
        manager = (AdContentSource) sub.get(adType.type);
        if (manager == null) {
            // Only type 1 is known and maps to an AdLoader; any other type fails the debug
            // assertion and stores nothing, so the re-read below yields null.
            switch (adType.type) {
                case 1:
                    sub.put(1, new AdLoader());
                    break;
                default:
                    DebugLog.assertTrue(false, "Unknown AbsAdContentManager");
                    break;
            }
            // The slot is read again so that the loader stored just above is the one returned.
            manager = (AdContentSource) sub.get(adType.type);
        }
        return manager;
    }
}
