/*
 * Sets up WeChat sign-in. The singleton creates the WeChat API object and a RequestManager whose
 * answers go to WeChatResponseListener. That listener turns the JSON reply into a map through
 * parseLoginResult and hands it to the listener field. The maps carry TOKEN, OPENID and NAME
 * "1003".
 */
package com.uc.videoflow.business.login;

import android.content.Context;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.uc.base.system.context.ContextHolder;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.text.StringUtils;
import com.uc.network.RequestManager;
import com.uc.network.ResponseListener;
import com.uc.videoflow.business.share.model.WXApiFactory;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class WeChatLoginHelper extends ThrottledClickBase {

    private static WeChatLoginHelper instance = null;

    /**
     * 返回WeChatLoginHelper实例
     * @return WeChatLoginHelper实例
     */
    public static WeChatLoginHelper getInstance() {
        if (instance == null) {
            instance = new WeChatLoginHelper();
        }
        return instance;
    }

    public IWXAPI wxApi;
    public RequestManager requestManager;
    private ResponseListener responseListener;
    public LoginCallback listener;

    private WeChatLoginHelper() {
        String whChatAppId = null;
        Context context = ContextHolder.mContext;
        // The app id is registered only when the running package is com.uc.videoflow; in any other
        // package the API object is created but not registered.
        if ("com.uc.videoflow".equals(context.getPackageName())) {
            whChatAppId = "YOUR_WECHAT_APP_ID";
        }
        this.wxApi = WXApiFactory.createWXApi(ContextHolder.mContext);
        if (!StringUtils.isEmpty(whChatAppId)) {
            this.wxApi.registerApp(whChatAppId);
        }
        // Keeping the listener in a field ties the request manager's answers to this helper
        // instance.
        this.responseListener = new WeChatResponseListener(this);
        this.requestManager = new RequestManager();
        this.requestManager.setListener(this.responseListener);
    }

    /**
     * If access_token is missing the map is empty; if openid is missing it holds only TOKEN and no
     * NAME.
     */
    static HashMap parseLoginResult(JSONObject jo) {
        HashMap param = new HashMap();
        try {
            param.put("TOKEN", jo.getString("access_token"));
            param.put("OPENID", jo.getString("openid"));
            param.put("NAME", "1003");
        } catch (JSONException e) {
            ExceptionHandler.handleSilently();
        }
        return param;
    }

    /** Set while a sign-in started through this helper waits for its answer. */
    public boolean loggingIn;

    public boolean isLoggingIn() {
        return loggingIn;
    }
}
