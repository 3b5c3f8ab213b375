/*
 * Serves the "biz" bridge methods: querying and launching installed apps, reading page state,
 * sharing, and reporting an encrypted client session. handle matches the method name and
 * delegates; unknown names return null. biz.share is the only method isAsync reports as
 * asynchronous. It returns OK at once while ShareManager prepares the image, and BizShareCallback
 * later sends the share. queryAppIsDl and installApp always answer {"result":false} when params
 * are present.
 */
package com.uc.videoflow.base.jsinject.api;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.uc.base.secure.EncryptHelper;
import com.uc.base.secure.SecureKeys;
import com.uc.base.system.SystemHelper;
import com.uc.base.system.context.AppContext;
import com.uc.base.util.assistant.ExceptionReporter;
import com.uc.param.UcParamService;
import com.uc.prefs.PrefsStore;
import com.uc.videoflow.base.jsinject.BridgeSingleton;
import com.uc.videoflow.base.jsinject.JsCallbackResult;
import com.uc.videoflow.base.jsinject.handler.JsHandler;
import com.uc.videoflow.business.favorite.Favorites;
import com.uc.videoflow.business.follow.FollowManager;
import com.uc.videoflow.business.media.mediaplayer.FreeFlowHelper;
import com.uc.videoflow.business.share.ShareManager;
import com.uc.videoflow.channel.widget.base.ShareDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *(业务)
 */
public final class BizJsHandler extends JsHandlerBase implements JsHandler {
    private BridgeSingleton jsBridge;

    public BizJsHandler(BridgeSingleton jsBridge) {
        this.jsBridge = jsBridge;
    }

    @Override
    public JsCallbackResult handle(String method, JSONObject params, int windowId, String optString) {
        JsCallbackResult jsCallbackResult = null;
        if ("biz.queryApp".equals(method)) {
            // Null params and a missing or non-array "pkgs" both lead to defaultResult.
            JSONArray optJSONArray = params == null ? null : params.optJSONArray("pkgs");
            if (optJSONArray == null) {
                jsCallbackResult = defaultResult;
            } else {
                int length = optJSONArray.length();
                // Accepts 1 to 10 names. An empty list or more than ten gives defaultResult, so an
                // 11-name request is rejected entirely rather than cut to ten.
                if (length == 0 || length > 10) {
                    jsCallbackResult = defaultResult;
                } else {
                    List arrayList = new ArrayList(length);
                    String[] packages = new String[length];
                    for (int i = 0; i < length; i++) {
                        String packageName = optJSONArray.optString(i);
                        arrayList.add(packageName);
                        packages[i] = packageName;
                    }
                    SystemHelper.getInstance();
                    // The reply body is exactly the string queryInstalledApps returns for the
                    // collected names.
                    String installedApps = SystemHelper.queryInstalledApps(AppContext.mContext, arrayList);
                    jsCallbackResult = new JsCallbackResult(JsCallbackResult.Status.OK, installedApps);
                }
            }
        } else if ("biz.startApp".equals(method)) {
            jsCallbackResult = startApp(params);
        } else if ("biz.queryAppIsDl".equals(method)) {
            if (params == null) {
                jsCallbackResult = defaultResult;
            } else {
                params.optString("pkg");
                jsCallbackResult = new JsCallbackResult(JsCallbackResult.Status.OK, "{\"result\":false}");
            }
        } else if ("biz.installApp".equals(method)) {
            if (params == null) {
                jsCallbackResult = defaultResult;
            } else {
                params.optString("pkg");
                jsCallbackResult = new JsCallbackResult(JsCallbackResult.Status.OK, "{\"result\":false}");
            }
        } else if ("biz.getPageInfo".equals(method)) {
            jsCallbackResult = getPageInfo(params);
        } else if ("biz.share".equals(method)) {
            jsCallbackResult = share(params);
        } else if ("biz.queryClientSession".equals(method)) {
            jsCallbackResult = queryClientSession(params);
        }
        return jsCallbackResult;
    }

    @Override
    public boolean isAsync(String method) {
        return "biz.share".equals(method);
    }

    /**
     * @param params input parameters
     */
    private JsCallbackResult share(JSONObject params) {
        if (params == null) {
            return defaultResult;
        }
        try {
            // title, sourceUrl and imageUrl are required, and a missing one makes getString throw,
            // giving errorResult. content falls back to "" through optString.
            String title = params.getString("title");
            String sourceUrl = params.getString("sourceUrl");
            String content = params.optString("content");
            String imageUrl = params.getString("imageUrl");
            // The dialog is created here but shown and dismissed by BizShareCallback. OK is
            // returned before either happens.
            ShareDialog shareDialog = new ShareDialog(AppContext.mContext);
            ShareManager.getInstance().share(imageUrl, new BizShareCallback(this, shareDialog, title, content, sourceUrl));
        } catch (JSONException e) {
            return errorResult;
        }
        return new JsCallbackResult(JsCallbackResult.Status.OK, "");
    }

    private static JsCallbackResult getPageInfo(JSONObject params) {
        if (params == null) {
            return defaultResult;
        }
        JSONObject pageInfo = new JSONObject();
        try {
            JSONObject showDownload = new JSONObject();
            // showDownload.status is the "card_download" parameter parsed as an integer.
            showDownload.put("status", Integer.valueOf(UcParamService.getInstance().get("card_download")));
            pageInfo.put("showDownload", showDownload);
            // pageInfo is filled in order. If "data" or "aid" is missing, the JSONException is
            // logged and the partial object, for example only showDownload, still returns OK.
            JSONObject data = params.getJSONObject("data");
            JSONObject favorite = new JSONObject();
            Favorites.getInstance();
            // favorite.status is 1 or 0 for the article id. follow is added only when data has
            // "wm_name", and its status is the boolean from isFollowed.
            favorite.put("status", Favorites.isFavorite(data.getString("aid")) ? 1 : 0);
            pageInfo.put("favorite", favorite);
            if (data.has("wm_name")) {
                JSONObject follow = new JSONObject();
                follow.put("status", FollowManager.Singleton.INSTANCE.isFollowed(data.getString("wm_name")));
                pageInfo.put("follow", follow);
            }
        } catch (JSONException e) {
            ExceptionReporter.logException();
        }
        return new JsCallbackResult(JsCallbackResult.Status.OK, pageInfo);
    }

    /**
     * @param params input parameters
     * @return whether the app was launched
     */
    private static JsCallbackResult startApp(JSONObject params) {
        if (params == null) {
            return defaultResult;
        }
        try {
            String packageName = params.optString("pkg");
            Context context = AppContext.mContext;
            PackageManager packageManager = context.getPackageManager();
            Intent launchIntentForPackage = packageManager.getLaunchIntentForPackage(packageName);
            // Launches only when a launch intent exists and resolves to at least one activity;
            // otherwise the reply is {"result":false}.
            boolean launchable = launchIntentForPackage != null && packageManager.queryIntentActivities(launchIntentForPackage, 0).size() > 0;
            if (launchable) {
                context.startActivity(launchIntentForPackage);
                return new JsCallbackResult(JsCallbackResult.Status.OK, "{\"result\":true}");
            }
            return new JsCallbackResult(JsCallbackResult.Status.OK, "{\"result\":false}");
        } catch (Exception e) {
            // Any exception, for example from startActivity, is reported and answered with
            // errorResult.
            ExceptionReporter.reportException();
            return errorResult;
        }
    }

    /**
     *访问客户会话
     */
    private static JsCallbackResult queryClientSession(JSONObject params) {
        JsCallbackResult jsCallbackResult;
        if (params == null) {
            jsCallbackResult = defaultResult;
        } else {
            JSONObject session = new JSONObject();
            try {
                String phoneNumber = "";
                // The phone number is read from one of two preference keys, chosen by carrier type
                // 2 or 3; any other type leaves it "". It is joined to "UBIUtdId" with an
                // apostrophe before encryption. For example, id "u1" with a null stored number
                // formats as "u1'null", and with type 1 as "u1'".
                if (FreeFlowHelper.getCarrierType() == 2) {
                    phoneNumber = PrefsStore.readString("A184C07EB3EE9B1E758E541FDB277EDC", null);
                } else if (FreeFlowHelper.getCarrierType() == 3) {
                    phoneNumber = PrefsStore.readString("DD820F0283A564854A4DF1064ECB0BCD", null);
                }
                session.put("phone_num", EncryptHelper.encryptString(String.format("%s'%s", PrefsStore.getStringValue("UBIUtdId"), phoneNumber), SecureKeys.DEFAULT_KEY));
            } catch (JSONException e) {
                // A JSONException is logged, and the possibly empty session object still returns
                // OK.
                ExceptionReporter.logException();
            }
            jsCallbackResult = new JsCallbackResult(JsCallbackResult.Status.OK, session);
        }
        return jsCallbackResult;
    }
}
