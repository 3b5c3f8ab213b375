/*
 * Serves the "base" bridge methods: API availability checks, client version, display and image
 * modes, and delivery of a page's result to a pending native callback. handle matches the method
 * name and delegates to one helper per method. Unmatched names, and invokeJsCallback with null
 * params, return null. The two change methods only echo the flag they receive as a mode string and
 * store nothing. checkApi asks the injected BridgeHost whether each named API is available.
 */
package com.uc.videoflow.base.jsinject.api;

import android.content.Context;

import com.uc.base.system.context.AppContext;
import com.uc.base.util.assistant.ExceptionReporter;
import com.uc.prefs.PrefsStore;
import com.uc.videoflow.base.jsinject.BridgeHost;
import com.uc.videoflow.base.jsinject.BridgeSingleton;
import com.uc.videoflow.base.jsinject.JsCallbackManager;
import com.uc.videoflow.base.jsinject.JsCallbackResult;
import com.uc.videoflow.base.jsinject.handler.JsHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * API: base
 */
public final class BaseJsHandler extends JsHandlerBase implements JsHandler {
    /**
     * Host queried by checkApi for each requested API name.
     */
    private BridgeHost      apiHost;
    private BridgeSingleton jsBridge;

    public BaseJsHandler(BridgeHost apiHost, BridgeSingleton jsBridge) {
        this.apiHost = apiHost;
        this.jsBridge = jsBridge;
    }

    @Override
    public JsCallbackResult handle(String method, JSONObject params, int windowId, String optString) {
        JsCallbackResult jsCallbackResult = null;
        if ("base.checkAPI".equals(method)) {
            // Null params give defaultResult, because checkApi must read "apiList" from them.
            jsCallbackResult = params == null ? defaultResult : checkApi(params);
        } else if ("base.getVersion".equals(method)) {
            jsCallbackResult = getVersion();
        } else if ("base.displayMode".equals(method)) {
            jsCallbackResult = getDisplayMode();
        } else if ("base.onDisplayModeChange".equals(method)) {
            jsCallbackResult = onDisplayModeChange(params);
        } else if ("base.imageMode".equals(method)) {
            jsCallbackResult = getImageMode();
        } else if ("base.onImageModeChange".equals(method)) {
            jsCallbackResult = onImageModeChange(params);
        } else if ("base.invokeJsCallback".equals(method) && params != null) {
            // The manager holds a single pending callbackId and callback. A result is delivered
            // only when the page's "callbackId" matches it and is dropped otherwise; either way
            // the page gets OK with an empty body.
            JsCallbackManager callbackManager = JsCallbackManager.Holder.getInstance();
            String callbackId = params.optString("callbackId");
            // optJSONObject yields null when "result" is missing or not an object, and that null
            // is what onResult receives.
            JSONObject jsonObject = params.optJSONObject("result");
            if (callbackManager.callbackId != null && callbackManager.callbackId.equals(callbackId)) {
                if (callbackManager.callback != null) {
                    callbackManager.callback.onResult(jsonObject);
                }
            }
            jsCallbackResult = new JsCallbackResult(JsCallbackResult.Status.OK, "");
        }
        return jsCallbackResult;
    }

    /**
     * @param params input parameters
     * @return availability of each requested API
     */
    private JsCallbackResult checkApi(JSONObject params) {
        JsCallbackResult jsResult;
        try {
            // A missing or non-array "apiList" throws JSONException, which is answered with
            // INVALID_PARAM.
            JSONArray apiList = params.getJSONArray("apiList");
            JSONObject checkResult = new JSONObject();
            // Only the first ten names are checked, so a 12-entry list yields 10 keys. Duplicate
            // names collapse into one key, each mapped to "OK" or "NONE".
            for (int i = 0; i < apiList.length() && i < 10; i++) {
                String handlerName = apiList.getString(i);
                if (apiHost.isApiAvailable(handlerName)) {
                    checkResult.putOpt(handlerName, "OK");
                } else {
                    checkResult.putOpt(handlerName, "NONE");
                }
            }
            JSONObject resultObject = new JSONObject();
            resultObject.put("checkResult", checkResult);
            jsResult = new JsCallbackResult(JsCallbackResult.Status.OK, resultObject);
        } catch (JSONException e) {
            jsResult = new JsCallbackResult(JsCallbackResult.Status.INVALID_PARAM, "");
            ExceptionReporter.logException();
        }
        return jsResult;
    }

    /**
     * @return version info
     */
    private static JsCallbackResult getVersion() {
        JSONObject result = new JSONObject();
        try {
            result.put("platform", "android");
            Context context = AppContext.mContext;
            // "ver" is the installed package's versionName; the other fields are fixed literals.
            // If the lookup throws, the exception is logged and the reply is still OK, holding
            // only the fields put before the throw, here "platform".
            result.put("ver", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
            result.put("subver", "release");
            result.put("lang", "zh-cn");
        } catch (Exception e) {
            new JsCallbackResult(JsCallbackResult.Status.UNKNOWN_ERROR, "");
            ExceptionReporter.logException();
        }
        return new JsCallbackResult(JsCallbackResult.Status.OK, result);
    }

    /**
     * @return current display mode (day, night)
     */
    private static JsCallbackResult getDisplayMode() {
        JSONObject result = new JSONObject();
        // The mode comes from the "IsNightMode" preference, which defaults to false, so an unset
        // preference reports "day".
        String mode = PrefsStore.getBoolean("IsNightMode", false) ? "night" : "day";
        try {
            result.put("mode", mode);
        } catch (JSONException e) {
            new JsCallbackResult(JsCallbackResult.Status.UNKNOWN_ERROR, "");
            ExceptionReporter.logException();
        }
        return new JsCallbackResult(JsCallbackResult.Status.OK, result);
    }

    /**
     * @param params input parameters
     * @return the display mode reported for the given "isNightMode" flag
     */
    private static JsCallbackResult onDisplayModeChange(JSONObject params) {
        JsCallbackResult jsResult;
        JSONObject result = new JSONObject();
        // Null params or a missing "isNightMode" key return null rather than an error result.
        if (params == null || !params.has("isNightMode")) {
            jsResult = null;
        } else {
            String reportedMode = null;
            try {
                String mode;
                // A night-mode flag of true reports "night", false reports "day"
                if (params.getBoolean("isNightMode")) {
                    mode = "night";
                } else {
                    mode = "day";
                }
                reportedMode = mode;
                result.put("mode", reportedMode);
            } catch (JSONException e) {
                ExceptionReporter.logException();
                return new JsCallbackResult(JsCallbackResult.Status.UNKNOWN_ERROR, "");
            }
            jsResult = new JsCallbackResult(JsCallbackResult.Status.OK, result);
        }
        return jsResult;
    }

    /**
     * @return current image mode (always "on")
     */
    private static JsCallbackResult getImageMode() {
        JSONObject result = new JSONObject();
        try {
            // Always reports "on"; no preference is consulted.
            result.put("image", "on");
        } catch (JSONException e) {
            new JsCallbackResult(JsCallbackResult.Status.UNKNOWN_ERROR, "");
            ExceptionReporter.logException();
        }
        return new JsCallbackResult(JsCallbackResult.Status.OK, result);
    }

    /**
     * @param params input parameters
     * @return the image mode for the given "image" flag
     */
    private static JsCallbackResult onImageModeChange(JSONObject params) {
        JsCallbackResult jsResult;
        JSONObject result = new JSONObject();
        // Same contract as onDisplayModeChange: a missing "image" key returns null, true gives
        // "on", false gives "off", and an unreadable value gives UNKNOWN_ERROR.
        if (params == null || !params.has("image")) {
            jsResult = null;
        } else {
            String reportedMode = null;
            try {
                String mode;
                if (params.getBoolean("image")) {
                    mode = "on";
                } else {
                    mode = "off";
                }
                reportedMode = mode;
                result.put("image", reportedMode);
            } catch (JSONException e) {
                ExceptionReporter.logException();
                return new JsCallbackResult(JsCallbackResult.Status.UNKNOWN_ERROR, "");
            }
            jsResult = new JsCallbackResult(JsCallbackResult.Status.OK, result);
        }
        return jsResult;
    }
}
