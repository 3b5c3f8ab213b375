/*
 * Scheduled by AdLoader.prefetchMedia to send feedback type 5 for creatives whose images are
 * already available in the image cache. Static and dynamic images are checked separately, so a
 * creative with both available is reported twice.
 */
package com.uc.videoflow.business.ad.loader;

import com.uc.base.util.text.StringUtils;
import com.uc.videoflow.business.ad.model.AdCreative;
import com.uc.videoflow.business.ad.feedback.FeedbackManager;
import com.uc.videoflow.business.ad.core.util.common.ImageCache;

import java.util.Iterator;
import java.util.List;

final class ReportImpressionTask implements Runnable {

    final AdLoader loader;
    final List adList;

    ReportImpressionTask(AdLoader anAdLoader, List adListToReport) {
        loader = anAdLoader;
        adList = adListToReport;
    }

    @Override
    public final void run() {
        // adList must be non-null. Null entries and creatives without media are skipped.
        for (Iterator it = adList.iterator(); it.hasNext(); ) {
            AdCreative adItem = (AdCreative) it.next();
            if (adItem != null && adItem.media != null) {
                // 静止图
                if (StringUtils.isNetworkUrl(adItem.media.staticImgUrl) && ImageCache.isAvailable(adItem.media.staticImgUrl)) {
                    // Type 5 is the key AdTrackingRouter maps to its secondary event URL provider.
                    FeedbackManager.getInstance().reportFeedback(adItem, 5);
                }

                // 动图
                if (StringUtils.isNetworkUrl(adItem.media.dynamicImgUrl) && ImageCache.isAvailable(adItem.media.dynamicImgUrl)) {
                    FeedbackManager.getInstance().reportFeedback(adItem, 5);
                }
            }

        }
    }
}
