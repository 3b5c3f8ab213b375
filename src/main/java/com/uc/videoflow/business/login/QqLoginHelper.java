/*
 * Signs in through the Tencent SDK. The singleton builds one Tencent client and one QqUiListener
 * when first requested. The listener turns the SDK's complete, cancel and error calls into
 * onSuccess or onFailure on the helper's listener field, acting only while its mType is 1001.
 * Result maps carry TOKEN and OPENID, and carry NAME "1001" when they come from parsed JSON. The
 * file also holds a path check and a sign-in flag.
 */
package com.uc.videoflow.business.login;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.uc.base.system.context.ContextHolder;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.text.StringUtils;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class QqLoginHelper extends ThrottledClickBase {

    private static QqLoginHelper instance = null;

    /**
     * 返回QqLoginHelper实例
     * @return QqLoginHelper实例
     */
    public static QqLoginHelper getInstance() {
        if (instance == null) {
            instance = new QqLoginHelper();
        }
        return instance;
    }

    private QqLoginHelper() {
        // The context must already be set in ContextHolder before the first getInstance call.
        this.tencent = Tencent.createInstance("YOUR_QQ_APP_ID", ContextHolder.mContext);
        this.uiListener = new QqUiListener();
    }

    public Tencent tencent;
    public QqUiListener uiListener;
    public LoginCallback listener;

    /**
     * If access_token is missing, the map stays empty. If only openid is missing, it holds just
     * TOKEN and has no NAME, because put stops at the first missing key.
     */
    static HashMap parseLoginResult(JSONObject jo) {
        HashMap map = new HashMap();
        try {
            map.put("TOKEN", jo.getString("access_token"));
            map.put("OPENID", jo.getString("openid"));
            map.put("NAME", "1001");
        } catch (JSONException e) {
            ExceptionHandler.handleSilently();
        }
        return map;
    }

    public final class QqUiListener implements IUiListener {
        /**
         * Starts at -1, so every callback does nothing until a caller sets it to 1001.
         */
        public int mType;

        private QqUiListener() {
            this.mType = -1;
        }

        @Override
        public final void onCancel() {
            switch (this.mType) {
                case 1001:
                    // A cancel still counts as success when the Tencent session is valid; with no
                    // valid session nothing is reported.
                    if (QqLoginHelper.this.tencent.isSessionValid()) {
                        if (QqLoginHelper.this.listener != null) {
                            LoginCallback listener = QqLoginHelper.this.listener;
                            QqLoginHelper loginHelper = QqLoginHelper.this;
                            HashMap param = null;
                            if (loginHelper.tencent.isSessionValid()) {
                                param = new HashMap();
                                // Token and openid are read straight from the client's session
                                // fields, not from a response.
                                param.put("TOKEN", loginHelper.tencent.pM.pH.b);
                                param.put("OPENID", loginHelper.tencent.pM.pH.c);
                            }
                            listener.onSuccess(param);
                        }
                    }
                    return;
                default:
                    return;
            }
        }

        @Override
        public final void onComplete(Object response) {
            StringBuilder stringBuilder = new StringBuilder(" 返回值 =");
            stringBuilder.append(response.toString());
            switch (this.mType) {
                case 1001:
                    try {
                        // The response's text form must be a JSON object; parsing failure falls
                        // into the catch and reports onFailure(null).
                        JSONObject jsonObject = new JSONObject(response.toString());
                        if (QqLoginHelper.this.listener != null) {
                            LoginCallback listener = QqLoginHelper.this.listener;
                            HashMap param = QqLoginHelper.parseLoginResult(jsonObject);
                            listener.onSuccess(param);
                        }
                        return;
                    } catch (JSONException e) {
                        ExceptionHandler.handleSilently();
                        if (QqLoginHelper.this.listener != null) {
                            LoginCallback listener = QqLoginHelper.this.listener;
                            HashMap param = null;
                            listener.onFailure(param);
                        }
                        return;
                    }
                default:
                    return;
            }
        }

        @Override
        public final void onError(UiError uiError) {
            // SDK errors report onFailure with a null map, so callers must not read the map on
            // failure.
            switch (this.mType) {
                case 1001:
                    if (QqLoginHelper.this.listener != null) {
                        LoginCallback listener = QqLoginHelper.this.listener;
                        HashMap param = null;
                        listener.onFailure(param);
                    }
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Returns an empty string when path is non-empty but names no existing file. Null, empty or
     * existing paths are returned as given.
     */
    public static String clearMissingPath(String path) {
        return (StringUtils.isNotEmpty(path) && !new File(path).exists()) ? new String() : path;
    }

    /** Set while a sign-in started through this helper waits for its answer. */
    public boolean loggingIn;

    public boolean isLoggingIn() {
        return loggingIn;
    }
}
