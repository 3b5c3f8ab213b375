/*
 * Resolves feedback reports to tracking URL providers and hands them to a ReportHandler. A
 * SparseArray maps each feedback type to a ReportUrlProvider: 0 clicks, 1 downloads, 2
 * impressions, and 4 and 5 the event template with different event ids. onFeedback looks up the
 * provider, wraps it with the model in a ReportTask, and posts that task as message 2 to a newly
 * created handler.
 */
package com.uc.videoflow.business.ad.tracking;

import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;

import com.uc.videoflow.business.ad.model.AdCreative;
import com.uc.videoflow.business.ad.content.AdModel;
import com.uc.videoflow.business.ad.feedback.FeedbackCallback;
import com.uc.videoflow.business.ad.feedback.ReportHandler;
import com.uc.videoflow.business.ad.feedback.ReportInfo;
import com.uc.videoflow.business.ad.feedback.ReportUrlProvider;

import java.util.ArrayList;
import java.util.List;

public final class AdTrackingRouter implements FeedbackCallback {

    // 注册不同的上报URL处理器，以上报类型为键
    private SparseArray handlers = new SparseArray();

    /**
     * Other types, such as 3, have no provider and are dropped by onFeedback.
     */
    public AdTrackingRouter() {
        handlers.put(2, new ImpressionUrls());
        handlers.put(1, new DownloadUrls());
        handlers.put(0, new ClickUrls());
        handlers.put(4, new PrimaryEventUrls());
        handlers.put(5, new SecondaryEventUrls());
    }

    /**
     * Reports go out only for a non-null model with a non-empty key, so creatives the loader never
     * keyed are not reported. A new handler is created for each report, and the task's listener is
     * null, so nothing reports completion back.
     */
    @Override
    public final void onFeedback(AdModel ad, int feedback, ReportInfo reportInfo) {
        // 获取合适的上报URL处理器
        ReportUrlProvider urlProvider = (ReportUrlProvider) handlers.get(feedback);
        if (urlProvider == null) {
            return;
        }

        // 发起上报请求
        ReportHandler reportHandler = new ReportHandler();
        if (urlProvider != null && ad != null && !TextUtils.isEmpty(ad.key)) {
            // ReportTask is an inner class, so it is built from the handler instance. The
            // reportInfo argument is not passed on.
            ReportHandler.ReportTask request = reportHandler.new ReportTask();
            request.model = ad;
            request.listener = null;
            request.provider = urlProvider;
            Message message = Message.obtain();
            message.what = 2;
            message.obj = request;
            reportHandler.sendMessage(message);
        }
    }

    /**
     * Fills the %%EVENT_ID%% placeholder with 1000. An empty or null template yields an empty
     * list, and a null model yields null.
     */
    static final class PrimaryEventUrls implements ReportUrlProvider {
        @Override
        public final List getReportUrls(AdModel ad) {
            AdCreative adCreative = (AdCreative) ad;
            if (adCreative == null) {
                return null;
            }

            List urls = new ArrayList();

            if (!TextUtils.isEmpty(adCreative.eventUrlTemplate)) {
                urls.add(adCreative.eventUrlTemplate.replace("%%EVENT_ID%%", "1000"));
            }

            return urls;
        }
    }

    /**
     * Same as PrimaryEventUrls except that the placeholder gets 1001.
     */
    static final class SecondaryEventUrls implements ReportUrlProvider {
        @Override
        public final List getReportUrls(AdModel ad) {
            AdCreative adCreative = (AdCreative) ad;
            if (adCreative == null) {
                return null;
            }

            List urls = new ArrayList();

            if (!TextUtils.isEmpty(adCreative.eventUrlTemplate)) {
                urls.add(adCreative.eventUrlTemplate.replace("%%EVENT_ID%%", "1001"));
            }

            return urls;
        }
    }

    /**
     * Returns the creative's own list, not a copy, so the result is null when the field is unset.
     */
    static final class ClickUrls implements ReportUrlProvider {
        @Override
        public final List getReportUrls(AdModel ad) {
            AdCreative adCreative = (AdCreative) ad;
            if (adCreative == null) {
                return null;
            }

            return adCreative.clickUrls;
        }
    }

    /**
     * Returns the creative's impression list directly, or null for a null model.
     */
    static final class ImpressionUrls implements ReportUrlProvider {
        @Override
        public final List getReportUrls(AdModel ad) {
            AdCreative afpCreative = (AdCreative) ad;
            if (afpCreative == null) {
                return null;
            }

            return afpCreative.impressionUrls;
        }
    }

    /**
     * Returns the creative's download list directly, or null for a null model.
     */
    static final class DownloadUrls implements ReportUrlProvider {
        @Override
        public final List getReportUrls(AdModel ad) {
            AdCreative adCreative = (AdCreative) ad;
            if (adCreative == null) {
                return null;
            }

            return adCreative.downloadUrls;
        }
    }

}
