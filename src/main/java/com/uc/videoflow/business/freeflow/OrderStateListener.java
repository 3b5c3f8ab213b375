/*
 * Turns the HTTP response of the order-state request into a ResultBundle whose slot 0 holds an int
 * state, and hands it to the callback; UnicomController sets that callback to an
 * OrderStateCallback2. A body is parsed by UnicomResponseParser.parseOrderState, which yields -1
 * on failure, and a transport error also sends -1, so the callback sees one code for every
 * failure. Headers, status, finish and cancel are ignored. isCanceled always answers false, so the
 * request is never cancelled through this listener.
 */
package com.uc.videoflow.business.freeflow;

import com.uc.base.net.HttpListener;
import com.uc.base.net.adaptor.ResponseHeaders;
import com.uc.base.util.assistant.ResultBundle;
import com.uc.base.util.assistant.ResultCallback;

final class OrderStateListener implements HttpListener {
    final UnicomRequestHelper helper;
    final ResultCallback callback;

    OrderStateListener(UnicomRequestHelper helper, ResultCallback callback) {
        this.helper = helper;
        this.callback = callback;
    }

    @Override
    public final void onError(int errorId, String errorMsg) {
        new StringBuilder("retriveOrderState onError: (errorId: ")
                .append(errorId)
                .append(", errorMsg: ")
                .append(errorMsg)
                .append(")");
        FreeFlowLog.trace();

        ResultBundle result = ResultBundle.obtain();
        result.put(0, -1);
        if (callback != null) {
            callback.onResult(result);
        }
        // The bundle is recycled as soon as onResult returns, so the callback must read it
        // synchronously and must not keep a reference to it.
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
        int state = UnicomResponseParser.parseOrderState(responseStr);
        new StringBuilder("retriveOrderState onBodyReceived: ").append(responseStr)
                .append("(")
                .append(state)
                .append(")");
        FreeFlowLog.trace();
        ResultBundle result = ResultBundle.obtain();
        result.put(0, state);
        if (callback != null) {
            callback.onResult(result);
        }
        // Recycled right after the callback, the same as in onError, so slot 0 is only valid
        // during onResult.
        result.recycle();
    }

    @Override
    public final void onFinished() {
    }

    @Override
    public final void onCanceled() {
    }
}
