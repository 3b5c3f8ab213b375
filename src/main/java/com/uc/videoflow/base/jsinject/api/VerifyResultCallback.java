/*
 * Receives the outcome of a verify request sent by FreeFlowJsHandler.sendVerifyInfo and posts it
 * back to the page that made the call, addressed by the stored caller URL, function name and
 * window id.
 */
package com.uc.videoflow.base.jsinject.api;

import com.uc.base.util.assistant.ErrorReporter;
import com.uc.base.util.assistant.ResultCallback;
import com.uc.base.util.assistant.ResultBundle;
import com.uc.framework.FrameworkManager;
import com.uc.framework.MessageIds;
import com.uc.videoflow.base.jsinject.JsCallbackResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the routing data of a single call and is passed as the message object with the verify
 * request.
 */
final class VerifyResultCallback implements ResultCallback {

    final String callerUrl;
    final String funcName;
    final int windowId;

    VerifyResultCallback(String url, String name, int windowId) {
        this.callerUrl = url;
        this.funcName = name;
        this.windowId = windowId;
    }

    @Override
    public void onResult(ResultBundle result) {
        // The order state falls back to -1 when the result is null or its first entry is not an
        // Integer, so the page still receives an "orderState" value.
        int orderState = -1;
        if (result != null) {
            Object o = result.get(0);
            if (o instanceof Integer) {
                orderState = ((Integer) o).intValue();
            }
        }

        JSONObject json = new JSONObject();
        try {
            json.put("orderState", orderState);
        } catch (JSONException e) {
            ErrorReporter.reportCaught();
        }

        // The status is OK even for the -1 fallback; the routed result travels to the framework as
        // the object of a JS_CALLBACK message with both integer arguments 0.
        JsCallbackResult callbackResult = new JsCallbackResult(JsCallbackResult.Status.OK, json.toString(), callerUrl, funcName, windowId);
        FrameworkManager.getInstance().sendMessageWithArgs(MessageIds.JS_CALLBACK, 0, 0, callbackResult);
    }
}
