/*
 * Sets up Weibo sign-in. The share service carries the authorization, and WeiboShareListener
 * reports its outcome and clears loggingIn. A RequestManager sends HTTP replies to
 * WeiboResponseListener, which builds result maps through parseUserInfo. Both paths report to the
 * same listener field, with NAME "1002".
 */
package com.uc.videoflow.business.login;

import com.uc.base.system.context.ContextHolder;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.network.RequestManager;
import com.uc.network.ResponseListener;
import com.uc.videoflow.business.share.model.ShareServiceFactory;
import com.uc.videoflow.business.share.platform.ShareResultListener;
import com.uc.videoflow.business.share.platform.ShareService;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class WeiboLoginHelper extends ThrottledClickBase {

    private static WeiboLoginHelper instance = null;

    /**
     * 返回WeiboLoginHelper实例
     * @return WeiboLoginHelper实例
     */
    public static WeiboLoginHelper getInstance() {
        if (instance == null) {
            instance = new WeiboLoginHelper();
        }
        return instance;
    }

    public ShareService shareApi;
    public RequestManager requestManager;
    public LoginCallback listener;
    public boolean loggingIn;

    private ShareResultListener shareListener;
    private ResponseListener responseListener;

    private WeiboLoginHelper() {
        this.loggingIn = false;
        // The context must already be set in ContextHolder before the first getInstance call.
        this.shareApi = ShareServiceFactory.create(ContextHolder.mContext);
        this.shareListener = new WeiboShareListener(this);
        this.shareApi.setListener(this.shareListener);
        this.responseListener = new WeiboResponseListener(this);
        this.requestManager = new RequestManager();
        this.requestManager.setListener(this.responseListener);
    }

    /**
     * The only key read is access_token; if it is missing, the error is ignored and the map comes
     * back empty, without NAME.
     */
    static HashMap parseUserInfo(JSONObject jo) {
        HashMap param = new HashMap();
        try {
            param.put("TOKEN", jo.getString("access_token"));
            param.put("NAME", "1002");
        } catch (JSONException e) {
        }
        return param;
    }

    /**
     * Only the redirect URI is URL-encoded; the client id is inserted as it is.
     */
    public static String buildAuthUrl() {
        try {
            return String.format("https://api.weibo.com/oauth2/authorize?response_type=code&forcelogin=false&display=default&client_id=%s&scope=follow_app_official_microblog&redirect_uri=%s", new Object[]{"YOUR_WEIBO_CLIENT_ID", URLEncoder.encode("http://www.redirect.example/", "UTF-8")});
        } catch (UnsupportedEncodingException e) {
            ExceptionHandler.handleSilently();
            // An empty string is returned only if the UTF-8 encoding throws.
            return "";
        }
    }

    /** True from authorize() until the share listener hears the result. */
    public boolean isLoggingIn() {
        return loggingIn;
    }
}
