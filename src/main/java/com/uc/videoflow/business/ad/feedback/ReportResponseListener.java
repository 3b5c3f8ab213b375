/*
 * HTTP listener for one report URL that turns the outcome into messages for ReportHandler. A 200
 * response posts what=0 with the task. A code below 200 or at 400 and above, or an error before
 * any code arrived, posts what=1 with the URL in the bundle so the handler can retry that URL.
 * Codes from 201 to 399 post nothing, and the response body is not read.
 */
package com.uc.videoflow.business.ad.feedback;

import android.os.Bundle;
import android.os.Message;

import com.uc.videoflow.business.ad.error.AdErrorCode;
import com.uc.videoflow.business.ad.util.net.HttpResponseListener;

final class ReportResponseListener implements HttpResponseListener {
    final ReportHandler handler;
    final ReportHandler.ReportTask task;
    final String url;
    /** Set once a response code came; a later error (reading the body) is then no failure of the report. */
    boolean answered;

    ReportResponseListener(ReportHandler reportHandler, ReportHandler.ReportTask reportTask, String url) {
        this.handler = reportHandler;
        this.task = reportTask;
        this.url = url;
    }

    /**
     * Posts a failure message for the URL when no response code came, so the handler can retry or
     * end the task.
     */
    @Override // com.uc.videoflow.business.ad.util.net.HttpResponseListener
    public final void onError(AdErrorCode adErrorCode) {
        if (answered) {
            return;
        }
        Message obtain = Message.obtain();
        obtain.what = 1;
        obtain.obj = this.task;
        Bundle bundle = new Bundle();
        // The URL has to travel in the bundle; without it the retry would fall back to the
        // provider's full URL list.
        bundle.putString(ReportHandler.BUNDLE_URL, this.url);
        obtain.setData(bundle);
        this.handler.sendMessage(obtain);
    }

    @Override // com.uc.videoflow.business.ad.util.net.HttpResponseListener
    public final void onResponseCode(int responseCode) {
        // Set before the branches, so after any code, including a 3xx code that posts nothing, a
        // later onError call is ignored.
        answered = true;
        if (responseCode == 200) {
            Message obtain = Message.obtain();
            obtain.what = 0;
            obtain.obj = this.task;
            this.handler.sendMessage(obtain);
        } else if (responseCode < 200 || responseCode >= 400) {
            ReportHandler reportHandler = this.handler;
            String url = this.url;
            ReportHandler.ReportTask reportTask = this.task;
            AdErrorCode adErrorCode = AdErrorCode.CONNECTION_ERROR_RESPONSE_CODE_NOT_OK;
            Message obtain2 = Message.obtain();
            obtain2.what = 1;
            obtain2.obj = reportTask;
            Bundle bundle = new Bundle();
            bundle.putString(ReportHandler.BUNDLE_URL, url);
            obtain2.setData(bundle);
            reportHandler.sendMessage(obtain2);
        }
    }

    @Override // com.uc.videoflow.business.ad.util.net.HttpResponseListener
    public final void onData(byte[] bArr, int i) {
    }
}
