/*
 * Turns ad lifecycle callbacks for a creative into feedback reports through the shared
 * FeedbackManager. A load reports type 4 and a click reports type 0. A failure records the event
 * with AdPlatformManager, reports type 2 and then releases the content cached under the creative's
 * key. Each handler returns early on a null model.
 */
package com.uc.videoflow.business.ad.dispatch;

import com.uc.base.util.text.StringUtils;
import com.uc.videoflow.business.ad.model.AdCreative;
import com.uc.videoflow.business.ad.content.AdContentManager;
import com.uc.videoflow.business.ad.content.AdModel;
import com.uc.videoflow.business.ad.feedback.FeedbackManager;
import com.uc.videoflow.business.ad.manager.AdListener;
import com.uc.videoflow.business.ad.manager.AdPlatformManager;

public final class AdDispatcher implements AdListener {

    @Override
    public final void onAdLoaded(AdModel adInfo) {
        AdCreative adCreative = (AdCreative) adInfo;
        if (adCreative == null) {
            return;
        }

        // Type 4 is the key AdTrackingRouter maps to its primary event URL provider.
        FeedbackManager.getInstance().reportFeedback(adCreative, 4);
    }

    @Override
    public final void onAdFailed(AdModel adInfo) {
        AdModel adCreative = (AdCreative) adInfo;
        if (adCreative == null) {
            return;
        }

        // 记录展示、上报，然后释放缓存的广告内容
        AdPlatformManager.getInstance().recordEvent(adCreative.key);
        FeedbackManager.getInstance().reportFeedback(adCreative, 2);
        AdContentManager.getInstance().release(adCreative.key);
    }

    @Override
    public final void onAdClicked(AdModel adInfo) {
        AdCreative adCreative = (AdCreative) adInfo;
        // Clicks are reported only when the creative has media with a network click URL; anything
        // else is dropped silently.
        if (adCreative == null || adCreative.media == null || !StringUtils.isNetworkUrl(adCreative.media.clickUrl)) {
            return;
        }

        FeedbackManager.getInstance().reportFeedback(adCreative, 0);
    }

}
