/*
 * Answers "activity.createToken" with a token that joins the stored "UBIUtdId" preference and the
 * "channel" config value with ";" and encrypts the result with DEFAULT_KEY. Every other method
 * name returns null.
 */
package com.uc.videoflow.base.jsinject.api;

import com.uc.base.secure.EncryptHelper;
import com.uc.base.secure.SecureKeys;
import com.uc.base.util.assistant.ExceptionReporter;
import com.uc.prefs.PrefsStore;
import com.uc.videoflow.base.jsinject.JsCallbackResult;
import com.uc.videoflow.base.jsinject.handler.JsHandler;
import com.uc.videoflow.ConfigLoader;

import org.json.JSONObject;

/**
 * (活动)
 */
public final class ActivityJsHandler extends JsHandlerBase implements JsHandler {
    @Override
    public JsCallbackResult handle(String method, JSONObject params, int windowId, String optString) {
        if ("activity.createToken".equals(method)) {
            return createToken();
        }
        return null;
    }

    /**
     * Create token
     */
    private static JsCallbackResult createToken() {
        JSONObject        jsonObject;
        JsCallbackResult  jsCallbackResult;
        jsonObject = new JSONObject();
        try {
            // For example, id "u1" and channel "c2" encrypt the string "u1;c2", and the encrypted
            // value becomes the "token" field.
            jsonObject.put("token", EncryptHelper.encryptString(PrefsStore.getStringValue("UBIUtdId") + ";" + ConfigLoader.getInstance().getConfigString("channel"), SecureKeys.DEFAULT_KEY));
            jsCallbackResult = new JsCallbackResult(JsCallbackResult.Status.OK, jsonObject);
        } catch (Exception e) {
            jsCallbackResult = new JsCallbackResult(JsCallbackResult.Status.UNKNOWN_ERROR, "");
            ExceptionReporter.logException();
        }
        return jsCallbackResult;
    }
}
