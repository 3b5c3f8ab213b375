/*
 * Serves the "account" JavaScript bridge methods: opening a login flow and returning the signed-in
 * user's details. handle routes by method name. openLoginWindow stores the page's callback
 * expression and window id in fields, then posts a framework message. The constructor's
 * registration for account-status events lets onEvent later run that stored callback in the same
 * window once a success status arrives. getUserInfo reads the account data and returns encrypted,
 * Base64-encoded values built from it as JSON. One pair of fields holds the pending callback, so a
 * second openLoginWindow call overwrites the first before its login finishes.
 */
package com.uc.videoflow.base.jsinject.api;

import android.os.Bundle;
import android.os.Message;

import com.uc.base.secure.EncryptHelper;
import com.uc.base.secure.SecureKeys;
import com.uc.base.util.assistant.ExceptionReporter;
import com.uc.base.util.codec.EncodeUtil;
import com.uc.base.util.text.StringUtils;
import com.uc.framework.FrameworkConstants;
import com.uc.framework.FrameworkManager;
import com.uc.framework.MessageIds;
import com.uc.framework.event.DispatchEvent;
import com.uc.framework.event.EventDispatcher;
import com.uc.framework.event.UiListener;
import com.uc.videoflow.base.jsinject.JsCallbackResult;
import com.uc.videoflow.base.jsinject.handler.JsHandler;
import com.uc.videoflow.business.account.core.AccountService;
import com.uc.videoflow.business.account.core.DataBundle;
import com.uc.videoflow.business.account.core.LoginManager;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * API: account
 */
public final class AccountJsHandler extends JsHandlerBase implements UiListener, JsHandler {
    /**
     * JavaScript expression from the page's "loginCallback" parameter, run by onEvent after a
     * successful login; optString leaves it empty when the key is missing.
     */
    private                                                                    String    loginCallback;
    /**
     * Window that asked for login; onEvent sends it back as "windowID" so the callback runs in
     * that window.
     */
    private                                                                    int       windowId;

    public AccountJsHandler() {
        // Without this registration onEvent never receives status changes and loginCallback is
        // never run.
        EventDispatcher.getInstance().register(this, FrameworkConstants.EVENT_ACCOUNT_STATUS_CHANGED);
    }

    @Override
    public JsCallbackResult handle(String method, JSONObject params, int windowId, String optString) {
        JsCallbackResult jsCallbackResult = null;
        // Answers OK as soon as the message is posted; the login outcome reaches the page only
        // through loginCallback.
        if ("account.openLoginWindow".equals(method)) {
            if (params == null) {
                jsCallbackResult = defaultResult;
            } else {
                this.windowId = windowId;
                loginCallback = params.optString("loginCallback");
                String loginType = params.optString("loginType");
                Message message = Message.obtain();
                // Three recognised loginType strings select MSG_PLATFORM_LOGIN with their own arg2
                // code (1005, 1001, 1002). Any other value, including a missing one, falls to the
                // generic login window.
                if ("uc".equals(loginType)) {
                    message.what = MessageIds.MSG_PLATFORM_LOGIN;
                    message.arg2 = 1005;
                } else if ("qq".equals(loginType)) {
                    message.what = MessageIds.MSG_PLATFORM_LOGIN;
                    message.arg2 = 1001;
                } else if ("sina".equals(loginType)) {
                    message.what = MessageIds.MSG_PLATFORM_LOGIN;
                    message.arg2 = 1002;
                } else {
                    // The generic path passes the requesting windowId in a Bundle, with arg1 and
                    // arg2 set to fixed values.
                    message.what = MessageIds.MSG_OPEN_LOGIN_WINDOW;
                    message.arg1 = -2;
                    message.arg2 = 3;
                    Bundle bundle = new Bundle();
                    bundle.putInt("windowId", windowId);
                    message.setData(bundle);
                }
                FrameworkManager.getInstance().sendMessage(message);
                jsCallbackResult = new JsCallbackResult(JsCallbackResult.Status.OK, "");
            }
        } else if ("account.getUserInfo".equals(method)) {
            // isAsync marks only this method as asynchronous, but the result itself is computed
            // here in a single call.
            jsCallbackResult = buildUserInfo(params);
        }
        return jsCallbackResult;
    }

    /**
     * @param params method parameters
     * @return js callback
     */
    private static JsCallbackResult buildUserInfo(JSONObject params) {
        JsCallbackResult jsCallbackResult;
        if (params == null) {
            jsCallbackResult = defaultResult;
        } else {
            // The page's "vCode" only feeds the sign value below.
            String optString = params.optString("vCode");
            DataBundle dataBundle = AccountService.getInstance().getAccountInfo();
            JSONObject jsonObject = new JSONObject();
            // With no account data the body is just {"result":"failed"}, still under status OK.
            if (dataBundle == null) {
                try {
                    jsonObject.put("result", "failed");
                } catch (Exception e) {
                    ExceptionReporter.logException();
                    return defaultResult;
                }
            } else {
                String uid = dataBundle.mUid;
                String nickname = dataBundle.mNickname;
                String sign = null;
                // The sign needs a vCode of at least six characters. Its first five characters,
                // the literal "null", uid, nickname and its last character are joined, hashed to
                // hex, encrypted with DEFAULT_KEY and Base64-encoded with flag 2. For example,
                // vCode "abcdef", uid "7" and nickname "n" give the input "abcdenull7nf". Shorter
                // codes leave sign null, and JSONObject.put with a null value drops "sign_wg" from
                // the reply.
                if (!StringUtils.isEmpty(optString) && optString.length() >= 6) {
                    sign = EncodeUtil.base64Encode(EncryptHelper.encryptBytes(EncodeUtil.hashToHex((optString.substring(0, 5) + "null" + uid + nickname + optString.substring(optString.length() - 1)).getBytes()).getBytes(), SecureKeys.DEFAULT_KEY), 2);
                }
                // kps is built whether or not a vCode was given. For example, uid "7" and nickname
                // "n" encrypt the text "token=null&uid=7&nickname=n", using the same key and
                // encoding as sign.
                String kps = EncodeUtil.base64Encode(EncryptHelper.encryptBytes(("token=null&uid=" + uid + "&nickname=" + nickname).getBytes(), SecureKeys.DEFAULT_KEY), 2);
                try {
                    jsonObject.put("result", "success");
                    jsonObject.put("sign_wg", sign);
                    jsonObject.put("kps_wg", kps);
                    jsonObject.put("nickname", nickname);
                    jsonObject.put("avatar_url", dataBundle.avatarUrl);
                } catch (Exception e) {
                    ExceptionReporter.logException();
                    return defaultResult;
                }
            }
            // Both branches end here with status OK, so callers tell failure apart only by the
            // "result" field.
            jsCallbackResult = new JsCallbackResult(JsCallbackResult.Status.OK, jsonObject.toString());
        }
        return jsCallbackResult;
    }

    @Override
    public boolean isAsync(String method) {
        // openLoginWindow counts as synchronous here even though its outcome arrives later through
        // onEvent.
        return "account.getUserInfo".equals(method);
    }

    @Override
    public void onEvent(DispatchEvent event) {
        if (event.id == FrameworkConstants.EVENT_ACCOUNT_STATUS_CHANGED) {
            Bundle bundle = (Bundle) event.data;
            if (bundle != null) {
                int status = bundle.getInt("status");
                // Only the two success statuses trigger the callback; other statuses and a null
                // Bundle are ignored.
                if (status == LoginManager.LOGIN_OK || status == LoginManager.THIRD_LOGIN_OK) {
                    String callback = loginCallback;
                    HashMap hashMap = new HashMap();
                    // The stored expression is wrapped as "javascript:<callback>;", so "onLogin()"
                    // becomes "javascript:onLogin();". The fields are not cleared, so every later
                    // success event runs the same callback again.
                    hashMap.put("js", "javascript:" + callback + ";");
                    hashMap.put("url", "");
                    hashMap.put("windowID", windowId);
                    Message message = Message.obtain();
                    message.what = MessageIds.MSG_EXECUTE_JS;
                    message.obj = hashMap;
                    FrameworkManager.getInstance().sendMessage(message);
                }
            }
        }
    }
}
