/*
 * Receives the telecom package query started by TelecomFlowProvider.request and turns either a
 * network error or the response body into a Params. The Params holds the status under key 0 and
 * the oid under key 2 and is handed to the wrapped callback, which there is PackageQueryCallback.
 */
package com.uc.videoflow.business.freeflow;

import com.uc.base.net.NetListener;
import com.uc.base.net.adaptor.NetResponse;
import com.uc.base.util.assistant.ErrorPanel;
import com.uc.base.util.assistant.Params;

final class OrderStateCallback implements NetListener {
    final TelecomProxyHelper proxyHelper;
    final ErrorPanel callback;

    OrderStateCallback(TelecomProxyHelper helper, ErrorPanel c) {
        proxyHelper = helper;
        callback = c;
    }

    @Override
    public void onResponseReceived(NetResponse response) {}

    @Override
    public void onError(int errorId, String errorMsg) {
        new StringBuilder("FreeFlowTelecomNetworkHelper retriveOrderState onError: (errorId: ").append(errorId)
                .append(", errorMsg: ").append(errorMsg).append(")");
        DebugLog.flushLogs();

        // PackageQueryCallback会进行分发
        Params results = Params.obtain();
        // Errors report -2, the same value the parser returns when no status is found, so
        // PackageQueryCallback leaves the stored status unchanged.
        results.put(0, -2);
        results.put(2, null);

        // 直接回调
        if (callback != null) {
            callback.onResult(results);
        }

        // Params are recycled right after the callback returns, so callbacks must not keep them.
        results.recycle();
    }

    @Override
    public void onBodyReceived(byte[] data, int length) {
        // The whole array is decoded with the platform default charset.
        String inputData = new String(data);
        Object[] params = OrderStateParser.parseOrderState(inputData);
        int status = -2;
        // The parser's state is always a boxed Integer and its phone may be null; these checks
        // keep the -2 and null defaults for anything else.
        if (params[0] instanceof Integer) {
            status = (int) (Integer) params[0];
        }

        String phone = null;
        if (params[1] instanceof String) {
            phone = (String) params[1];
        }

        new StringBuilder("FreeFlowTelecomNetworkHelper retriveOrderState onBodyReceived: ").append(inputData)
                .append("(state: ").append(status).append(", oid: ").append(phone).append(")");
        DebugLog.flushLogs();

        // PackageQueryCallback会进行分发
        Params results = Params.obtain();
        results.put(0, status);
        results.put(2, phone);

        // 直接回调
        if (callback != null) {
            callback.onResult(results);
        }

        results.recycle();
    }

    @Override
    public boolean isCanceled() {
        return false;
    }

    @Override
    public void onRequestStarted() {}
    @Override
    public void onRequestFinished() {}
    @Override
    public void onStatusMessage(String str, int statusCode, String errorDes) {}
}
