package com.uc.videoflow.base.jsinject.handler;

import com.uc.videoflow.base.jsinject.JsCallbackResult;

import org.json.JSONObject;

/**
 * Handles the page calls of one API namespace ("base", "account", ...). A handler answers at
 * once, or, for a method it reports as async, later through a JS_CALLBACK message.
 */
public interface JsHandler {
    JsCallbackResult defaultResult = new JsCallbackResult(JsCallbackResult.Status.INVALID_PARAM, "");
    JsCallbackResult errorResult = new JsCallbackResult(JsCallbackResult.Status.UNKNOWN_ERROR, "");

    JsCallbackResult handle(String method, JSONObject params, int windowId, String callerUrl);

    boolean isAsync(String method);
}
