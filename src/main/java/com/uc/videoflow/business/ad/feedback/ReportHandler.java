/*
 * Handler that sends feedback reports and retries them on the thread whose looper was current when
 * it was built. A what=2 message sends a report, either to the URL in the message bundle or to
 * each URL the task's provider returns. ReportResponseListener answers with what=0 on success or
 * what=1 on failure. While the task has retries left, a failure posts a new what=2 message for the
 * same URL five seconds later. ReportTask carries the model, listener, URL provider and retry
 * budget through all of these messages.
 */
package com.uc.videoflow.business.ad.feedback;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.uc.videoflow.business.ad.content.AdModel;
import com.uc.videoflow.business.ad.error.AdErrorCode;
import com.uc.videoflow.business.ad.util.net.UrlLoader;

import java.util.List;

public class ReportHandler extends Handler {

    private static final String TAG = ReportHandler.class.getSimpleName();

    public static final String BUNDLE_URL = "BUNDLE_URL";

    public ReportHandler() {
        // Looper.myLooper() is null on a thread without a looper, so the handler has to be built
        // on a looper thread.
        super(Looper.myLooper());
    }

    // what: 0 = report succeeded, 1 = report failed, 2 = send the report
    @Override
    public void handleMessage(Message msg) {
        ReportTask task = (ReportTask) msg.obj;
        String url = null;
        // Failure messages carry the single URL that failed, and retries copy that bundle, so a
        // retry resends just that URL rather than the provider's whole list.
        if (msg.peekData() != null && msg.peekData().containsKey(BUNDLE_URL)) {
            url = msg.peekData().getString(BUNDLE_URL);
        }
        // A message without a task is ignored.
        if (task == null) {
            return;
        }
        switch (msg.what) {
        case 0:
            // On success the listener is cleared, which ends the task.
            if (task.listener != null) {
                task.listener = null;
            }
            break;
        case 1:
            // Worked example: retryCount starts at 2, so a failing URL is resent after 5 s and
            // again 5 s later, and the third failure takes the else branch and clears the
            // listener. The count belongs to the task, so several failing URLs share the same two
            // retries.
            if (task.retryCount > 0) {
                Message retry = Message.obtain();
                retry.what = 2;
                retry.obj = msg.obj;

                // Copying the bundle keeps the failed URL, so case 2 takes its single-URL path.
                retry.setData(msg.peekData());
                sendMessageDelayed(retry, 5 * 1000);
                task.retryCount--;
            } else {
                if (task.listener != null) {
                    AdErrorCode errorCode = AdErrorCode.FEED_BACK_RETRY_TIME_OVER_COUNT;
                    task.listener = null;
                }
            }
            break;
        case 2:
            // A task without a provider is dropped even when the message carries a URL.
            if (task.provider != null) {
                if (url != null && !TextUtils.isEmpty(url)) {
                    requestReport(task, url);
                } else {
                    List<String> reportUrls = task.provider.getReportUrls(task.model);
                    if (reportUrls != null && reportUrls.size() > 0) {
                        // Each non-empty URL is requested separately with its own response
                        // listener; an empty entry clears the listener, but the loop still
                        // requests the remaining URLs.
                        for (int i = 0; i < reportUrls.size(); i++) {
                            String realUrl;
                            realUrl = reportUrls.get(i);
                            if (realUrl != null && !TextUtils.isEmpty(realUrl)) {
                                requestReport(task, realUrl);
                            } else {
                                if (task.listener != null) {
                                    AdErrorCode errorCode = AdErrorCode.FEED_BACK_CAN_NOT_GET_REPORT_URL;
                                    task.listener = null;
                                }
                            }
                        }
                    } else {
                        if (task.listener != null) {
                            AdErrorCode errorCode = AdErrorCode.FEED_BACK_CAN_NOT_GET_REPORT_URL;
                            task.listener = null;
                        }
                    }
                }
            }
            break;
        default:
            break;
        }
    }

    /**
     * Inner, non-static class, so instances are created through a ReportHandler. retryCount starts
     * at 2 and is decremented only by the failure branch above.
     */
    public final class ReportTask {
        public AdModel model;
        public ReportInfo listener;
        public ReportUrlProvider provider;
        int retryCount = 2;
    }

    private void requestReport(ReportTask task, String url) {
        // The response listener posts its result to this handler, so the outcome is processed on
        // this handler's looper thread.
        UrlLoader.request(url, new ReportResponseListener(this, task, url));
    }
}
