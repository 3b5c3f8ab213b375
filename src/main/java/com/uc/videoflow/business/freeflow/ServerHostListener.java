/*
 * Turns the host-list HTTP response into a ResultBundle whose slot 1 holds the Map parsed by
 * UnicomResponseParser.parseServerHostList, and delivers it to the callback; UnicomController sets
 * that callback to a ServerHostCallback. A transport error delivers null in the same slot, which
 * matches what the parser returns for a non-success code or unparsable JSON. Only slot 1 is filled
 * here, while the order-state path uses slot 0.
 */
package com.uc.videoflow.business.freeflow;

import com.uc.base.net.HttpListener;
import com.uc.base.net.adaptor.ResponseHeaders;
import com.uc.base.util.assistant.ResultBundle;
import com.uc.base.util.assistant.ResultCallback;

import java.util.Map;

final class ServerHostListener implements HttpListener {
    final UnicomRequestHelper helper;
    final ResultCallback callback;

    ServerHostListener(UnicomRequestHelper helper, ResultCallback callback) {
        this.helper = helper;
        this.callback = callback;
    }

    @Override
    public final void onError(int errorId, String errorMsg) {
        new StringBuilder("retriveServerHostList onError: (errorId: ")
                .append(errorId)
                .append(", errorMsg: ")
                .append(errorMsg)
                .append(")");
        FreeFlowLog.trace();

        ResultBundle result = ResultBundle.obtain();
        result.put(1, null);
        if (callback != null) {
            callback.onResult(result);
        }
        result.recycle();
    }

    @Override
    public final void onHeaders(ResponseHeaders response) {
    }

    @Override
    public final void onStatusMessage(String url, int total, String mimeType) {
    }

    @Override
    public final boolean isCanceled() {
        return false;
    }

    @Override
    public final void onBodyReceived(byte[] data, int dataLen) {
        String responseStr = new String(data);
        Map hostMap = UnicomResponseParser.parseServerHostList(responseStr);
        new StringBuilder("retriveServerHostList onBodyReceived: ").append(responseStr)
                .append(", ")
                .append(hostMap);
        FreeFlowLog.trace();
        ResultBundle result = ResultBundle.obtain();
        result.put(1, hostMap);
        if (callback != null) {
            callback.onResult(result);
        }
        // Recycled right after the callback, so the callback may keep the Map itself but not the
        // bundle.
        result.recycle();
    }

    @Override
    public final void onFinished() {
    }

    @Override
    public final void onCanceled() {
    }
}
