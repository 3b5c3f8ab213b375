/*
 * Singleton that sends a feedback report to the receiver for the ad's type. reportFeedback looks
 * up the config for the ad's key, creates and caches the receiver for that type on first use (type
 * 1 gets an AdTrackingRouter), and then forwards the ad and result to it. Cached receivers live in
 * a sparse array keyed by type.
 */
package com.uc.videoflow.business.ad.feedback;

import android.text.TextUtils;
import android.util.SparseArray;

import com.uc.videoflow.business.ad.AdConfigRegistry;
import com.uc.videoflow.business.ad.content.AdModel;
import com.uc.videoflow.business.ad.content.AdTypeInfo;
import com.uc.videoflow.business.ad.tracking.AdTrackingRouter;
import com.uc.videoflow.business.ad.util.log.DebugLog;

/**
 * 按广告类型分发反馈上报
 */
public final class FeedbackManager {
    private static FeedbackManager instance;
    private SparseArray managers;

    private FeedbackManager() {
        managers = new SparseArray();
    }

    public static FeedbackManager getInstance() {
        if (instance == null)
            instance = new FeedbackManager();
        return instance;
    }

    /**
     * synchronized so that the lazy creation and caching of receivers in the shared array run one
     * caller at a time.
     */
    public synchronized void reportFeedback(AdModel param, int result) {
        // Never assigned, so every receiver gets null report info.
        ReportInfo info = null;
        String adId = param.key;
        // An ad with an empty or null key, or one whose id has no config, is dropped without any
        // report.
        if (!TextUtils.isEmpty(adId)) {
            AdTypeInfo cfg = AdConfigRegistry.InstanceHolder.instance.findConfig(adId);
            if (cfg != null) {
                FeedbackCallback callback = (FeedbackCallback) managers.get(cfg.type);
                if (callback == null) {
                    // A type other than 1 fails the debug assertion and stores nothing, so the
                    // re-read below stays null and the report is skipped.
                    switch (cfg.type) {
                        case 1:
                            managers.put(1, new AdTrackingRouter());
                            break;
                        default:
                            DebugLog.assertTrue(false, "Unknown AdFeedbackManager");
                            break;
                    }
                }
                callback = (FeedbackCallback) managers.get(cfg.type);
                if (callback != null) {
                    callback.onFeedback(param, result, info);
                }
            }
        }
    }
}
