/*
 * Coordinates account sign-in, sign-out and profile editing for the app's "mine" area. Framework
 * messages (handleMessage), synchronous queries (queryState), UI commands (handleCommand) and
 * broadcast events (onEvent) are turned into login-window pushes, third-party SDK authorization
 * calls and LoginManager requests. Every outcome returns through onLoginResult, which hides the
 * spinner, shows toasts, replays any result stored in pendingResultCode/pendingResultData and
 * refreshes open profile windows. The avatar flow runs through several calls in order: openCamera
 * or openAlbum, then an activity-result message, then cropAvatar pushing an AvatarUploadWindow,
 * then uploadAvatar, then AVATAR_OK or AVATAR_FAILED.
 */
package com.uc.videoflow.business.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alimama.tunion.sdk.ITUnionLoginService;
import com.alimama.tunion.sdk.TUnionSDK;
import com.tencent.connect.common.c;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.uc.base.system.StoragePaths;
import com.uc.base.system.SystemHelper;
import com.uc.base.system.context.AppContext;
import com.uc.base.util.assistant.ErrorReporter;
import com.uc.base.util.assistant.TaskScheduler;
import com.uc.base.util.assistant.UrlHelper;
import com.uc.videoflow.business.account.CropImageView;
import com.uc.base.util.temp.ShareController;
import com.uc.base.util.temp.ThemeUtil;
import com.uc.base.util.text.StringUtils;
import com.uc.config.ConfigReader;
import com.uc.framework.AbstractController;
import com.uc.framework.AbstractWindow;
import com.uc.framework.FrameworkConstants;
import com.uc.framework.FrameworkManager;
import com.uc.framework.ImeHelper;
import com.uc.framework.MessageIds;
import com.uc.framework.UrlParams;
import com.uc.framework.WindowStateConst;
import com.uc.framework.event.DispatchEvent;
import com.uc.framework.event.EventDispatcher;
import com.uc.framework.event.EventHub;
import com.uc.framework.resources.ResourceStrings;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.RotateView;
import com.uc.framework.ui.widget.TextView;
import com.uc.framework.ui.widget.tip.TipManager;
import com.uc.prefs.PrefsStore;
import com.uc.videoflow.R;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.base.event.EventMessage;
import com.uc.videoflow.base.stat.MinePageStat;
import com.uc.videoflow.business.account.core.AccountRecord;
import com.uc.videoflow.business.account.core.AccountService;
import com.uc.videoflow.business.account.core.AccountStatus;
import com.uc.videoflow.business.account.core.AccountStore;
import com.uc.videoflow.business.account.core.DataBundle;
import com.uc.videoflow.business.account.core.LoginManager;
import com.uc.videoflow.business.account.core.ProfileSync;
import com.uc.videoflow.business.account.data.AccountEntry;
import com.uc.videoflow.business.account.data.AccountList;
import com.uc.videoflow.business.mine.MineTabPage;
import com.uc.videoflow.business.mine.MineWindow;
import com.uc.videoflow.business.mine.SettingsPanel;
import com.uc.videoflow.business.login.EmptyRequest;
import com.uc.videoflow.business.login.LoginCallback;
import com.uc.videoflow.business.login.LoginScriptBuilder;
import com.uc.videoflow.business.login.QqLoginHelper;
import com.uc.videoflow.business.login.UnionLoginHelper;
import com.uc.videoflow.business.login.UnionLogoutCallback;
import com.uc.videoflow.business.login.WeChatLoginHelper;
import com.uc.videoflow.business.login.WeiboLoginHelper;
import com.uc.videoflow.business.debugtools.TestToolsPanel;
import com.uc.videoflow.business.settings.SettingsWindow;
import com.uc.videoflow.business.share.model.PlatformSession;
import com.uc.videoflow.business.share.platform.DefaultShareService;
import com.uc.videoflow.business.share.platform.ShareRequest;
import com.uc.videoflow.business.traffic.TrafficDayRecord;
import com.uc.videoflow.business.traffic.TrafficUtils;
import com.uc.videoflow.external.uid.UserIdReporter;
import com.uc.videoflow.main.MainFrame;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements the callback interface of each window and helper it creates, so those windows report
 * user actions straight back to this controller.
 */
public class AccountController extends AbstractController implements EventListener, ProfileEditWindow.Callback, LoginWindowListener, ProfileSync.Callback, LoginPopupWindow.Callback, LoginWebWindow.Callback, AvatarUploadWindow.Callback, LoginTypeWindow.Callback, NicknameEditWindow.Callback {

    private static final String LOG_TAG = AccountController.class.getSimpleName();

    /**
     * Shows the login spinner; onLoginResult hides it by posting a HideLoadingTask 500 ms after
     * most result types.
     */
    private LoadingHelper loadingHelper;
    /**
     * -1 means nothing to replay after login. -2 means run a JavaScript login-state callback in a
     * page, and -3 means send the message id held in pendingResultData. Any other value is treated
     * as a message id sent on success with the status as arg1. It is reset to -1 after every
     * successful login.
     */
    private int pendingResultCode = -1;
    /**
     * Holds the message's Bundle only when pendingResultCode is -2 (keys "url" and "windowId") or
     * -3 (key "msgId"); cleared together with the code after a successful login.
     */
    private Bundle pendingResultData = null;
    /**
     * One shared listener is installed on the QQ, Weibo, WeChat and union login helpers, so any
     * platform's token ends in LoginManager.thirdPartyLogin.
     */
    private LoginCallback loginListener = new LoginCallbackImpl();
    /**
     * Set by openCamera before the camera starts. The camera writes to EXTRA_OUTPUT and returns no
     * path, so MSG_CAMERA_CAPTURED reads the path from here.
     */
    private String pendingPhotoPath;
    /**
     * Avatar directory, created in the constructor. File names are built by appending a
     * millisecond timestamp and ".jpg" directly to this string.
     */
    private String photoDir;

    /**
     * Field initializers run after super(eventHub), so the inherited mContext, mWindowManager and
     * mDispatcher passed here are whatever the superclass constructor already set.
     */
    private LoginNavigator mNavigator = new LoginNavigator(mContext, mWindowManager, mDispatcher, this);

    /**
     * Set only by onLoginSubmit to block a second password login. It is cleared on LOGIN_OK,
     * THIRD_LOGIN_OK and LOGIN_FAILED, but not on THIRD_LOGIN_FAILED or on result types 125 and
     * 126.
     */
    private boolean loginInProgress;
    /**
     * Set by logout() and cleared by LOGOUT_OK or LOGOUT_FAILED; while set, further logout
     * requests only show a toast.
     */
    private boolean logoutInProgress;

    /**
     * Null until queryState builds it or a new-message-count event creates it; each handler that
     * touches the page skips its work while this is null.
     */
    private MineTabPage mineTabPage;
    /**
     * Profile refresher whose callback is this controller; command 372 throttles how often its
     * sync runs.
     */
    private ProfileSync profileSync;

    /**
     * A null map is ignored. With nobody signed in, the Taobao token and open id start a
     * third-party login as type 1006. Otherwise the token is bound to the current account's uid
     * under platform "taobao" and no new login happens.
     */
    static void onTaobaoAuthResult(HashMap map) {
        if (map != null) {
            DataBundle userInfo = AccountService.getInstance().getCurrentAccount();
            String openId = (String) map.get("OPENID");
            String token = (String) map.get("TOKEN");
            if (userInfo == null) {
                LoginManager.getInstance().thirdPartyLogin(token, openId, login_type_taobao);
            } else {
                AccountService.getInstance().updateAccount(userInfo, userInfo.mUid, token, "taobao");
            }
        }
    }

    /**
     * A missing or empty config URL makes this do nothing. It is called directly when the union
     * login is already active, or later through LoginDispatcher once that login completes.
     */
    final void openLotteryPage() {
        String url = ConfigReader.getValue("info_lottery_mylottery_pgurl");
        if (!StringUtils.isEmpty(url)) {
            url = UrlHelper.appendCommonParams(url);
            UrlParams params = new UrlParams();
            params.url = url;
            params.newWindow = true;
            mDispatcher.sendMessage(MessageIds.MSG_OPEN_URL, 0, 0, params);
        }
    }

    @Override
    public Object queryState(Message msg) {
        // Each query builds a fresh MineTabPage and replaces any earlier one. Today's traffic
        // feeds refreshTraffic and the month's feeds refreshRedDot; a null record just skips its
        // refresh.
        if (msg.what == MessageIds.MSG_GET_MINE_TAB_PAGE) {
            mineTabPage = new MineTabPage(mContext, this);
            // networkState holds the last Integer delivered with EVENT_NEW_MESSAGE_COUNT. It
            // starts at 0, so the page is resumed here only after a positive value has arrived.
            if (networkState > 0) {
                MineTabPage.onResumePage();
            }
            TrafficDayRecord tr = (TrafficDayRecord) mDispatcher.sendMessageSync(MessageIds.MSG_GET_TODAY_TRAFFIC);
            TrafficDayRecord mr = (TrafficDayRecord) mDispatcher.sendMessageSync(MessageIds.MSG_GET_MONTH_TRAFFIC);
            if (tr != null) {
                mineTabPage.refreshTraffic(TrafficUtils.getPrimaryTrafficMb(tr), TrafficUtils.getSecondaryTrafficMb(tr));
            }
            if (mr != null) {
                mineTabPage.refreshRedDot(TrafficUtils.getPrimaryTrafficMb(mr), TrafficUtils.getSecondaryTrafficMb(mr));
            }
            // The selection message is sent only after the page exists and has its traffic
            // figures.
            super.sendMessage(MessageIds.MSG_MINE_TAB_SELECTED);
            return mineTabPage;
        }
        if (msg.what == MessageIds.MSG_IS_WEIBO_LOGGING_IN) {
            return WeiboLoginHelper.getInstance().loggingIn;
        }
        if (msg.what == MessageIds.MSG_IS_TAOBAO_LOGGED_IN) {
            return UnionLoginHelper.getInstance().isLogin();
        }
        if (msg.what == MessageIds.GET_MSG_BOX_INFO && AccountService.getInstance().isLoggedIn()) {
            // a page's message box asks for the signed-in user (none when signed out)
            DataBundle account = AccountService.getInstance().getCurrentAccount();
            com.uc.videoflow.business.msgbox.model.MsgBoxInfo info = new com.uc.videoflow.business.msgbox.model.MsgBoxInfo();
            info.userNick = account.mNickname;
            info.uid = account.mUid;
            return info;
        }
        // Any query id not handled above, or a message-box query while signed out, yields null.
        return null;
    }

    /**
     * Builds the JavaScript that tells a page the union login result and sends it through
     * MSG_EXECUTE_JS to the given window. The user id and nick come from the union SDK when the
     * login type is UNION, and from preferences otherwise. When either script argument is empty, a
     * message with a null "js" is still sent.
     */
    final void sendLoginCallback(String callbackJs, String objFullPathJs, int windowId) {
        UnionLoginHelper.getInstance();
        // The token is always read from preferences, whatever the login type. afterLogout clears
        // this same key to an empty string.
        String token = PrefsStore.getStringValue("E6E4F19336166569D5060D4650515DE7");
        String userId;
        if (UnionLoginHelper.getInstance().loginType == UnionLoginHelper.LoginType.UNION) {
            ITUnionLoginService service = (ITUnionLoginService) TUnionSDK.getService(ITUnionLoginService.class);
            // With no SDK service registered, the user id becomes an empty string rather than
            // null.
            userId = service == null ? "" : service.getUserId();
        } else {
            userId = PrefsStore.getStringValue("4F9D6F421CA16898BC0012417B3E05BC");
        }
        String nick;
        if (UnionLoginHelper.getInstance().loginType == UnionLoginHelper.LoginType.UNION) {
            ITUnionLoginService service = (ITUnionLoginService) TUnionSDK.getService(ITUnionLoginService.class);
            nick = service == null ? "" : service.getNick();
        } else {
            nick = PrefsStore.getStringValue("A39FC6BE7E422AF65474E48C04E10348");
        }
        LoginScriptBuilder.getInstance();
        String js;
        if (!TextUtils.isEmpty(callbackJs) && !TextUtils.isEmpty(objFullPathJs)) {
            String template = LoginScriptBuilder.wrapJavascript(objFullPathJs);
            js = LoginScriptBuilder.buildLoginScript(callbackJs, template, token, userId, nick);
            // When the builder returns nothing but a wrapper template exists, the page still gets
            // an answer. The template's "##RESULT##" placeholder is replaced with "failed", so a
            // template "cb('##RESULT##')" becomes "cb('failed')".
            if (TextUtils.isEmpty(js) && !TextUtils.isEmpty(template)) {
                js = StringUtils.replace(template, "##RESULT##", "failed");
            }
        } else {
            js = null;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("js", js);
        params.put("windowID", windowId);
        super.sendMessage(MessageIds.MSG_EXECUTE_JS, 0, 0, params);
    }

    private int networkState;

    /**
     * The shared LoginCallback installed on each platform helper; it turns a platform token into
     * an app login, or into a fallback or toast on failure.
     */
    private class LoginCallbackImpl implements LoginCallback {

        @Override
        public void onSuccess(HashMap data) {
            // NAME carries the login type as a decimal string. For example,
            // reqFetchOAuthInfoFromPlatform passes "1002", which becomes type 1002 (Weibo). A
            // missing NAME becomes 0.
            if (data != null) {
                String openId = (String) data.get("OPENID");
                String token = (String) data.get("TOKEN");
                String name = (String) data.get("NAME");
                loadingHelper.showLoginLoading();
                LoginManager.getInstance().thirdPartyLogin(token, openId, name == null ? 0 : Integer.valueOf(name).intValue());
            } else {
                // A null payload is handled as a failure, which ends in the generic third-party
                // failure toast.
                onFailure(null);
            }
        }

        @Override
        public void onFailure(HashMap data) {
            // Only a failed "LOGIN" action that carries both NAME and ACTION is examined further.
            // Within that, only Weibo reporting ERR_NEED_WEB_LOGIN is rerouted to the web login
            // page, loaded from WeiboLoginHelper's auth URL. Every other failure falls through to
            // the toast.
            if (data != null && data.get("NAME") != null && data.get("ACTION") != null && "LOGIN".equals(data.get("ACTION"))) {
                String name = (String) data.get("NAME");
                String err = (String) data.get("ERROR");
                switch (StringUtils.parseInt(name, 0)) {
                    case login_type_weibo:
                        if (StringUtils.isNotEmpty(err) && err.equals(String.valueOf(ShareRequest.ERR_NEED_WEB_LOGIN))) {
                            AccountItem item = createAccountItem(login_type_weibo);
                            WeiboLoginHelper.getInstance();
                            // Setting mUrl makes startLogin load the Weibo authorization page in
                            // the web panel instead of an empty window.
                            item.mUrl = WeiboLoginHelper.buildAuthUrl();
                            startLogin(item);
                            return;
                        }
                        break;
                }
            }
            ResourceStrings strings = ThemeManager.getInstance().theme;
            showToast(ResourceStrings.getString(R.string.account_thirdparty_login_fail));
        }
    }

    /**
     * Registers with LoginManager and for six framework events, makes sure the avatar directory
     * exists, and creates the profile syncer. The controller must therefore exist before login
     * results or these events arrive.
     */
    public AccountController(EventHub eventHub) {
        super(eventHub);
        // Routes navigator callbacks to this controller; the navigator was also given this
        // controller in its constructor.
        mNavigator.mListener = this;
        loadingHelper = new LoadingHelper(mContext);
        LoginManager.getInstance().addListener(64, this);
        EventDispatcher.getInstance().register(this, FrameworkConstants.EVENT_LOGIN_URL_CHECKED);
        EventDispatcher.getInstance().register(this, FrameworkConstants.EVENT_TAB_CHANGED);
        EventDispatcher.getInstance().register(this, FrameworkConstants.EVENT_SETTINGS_CHANGED);
        EventDispatcher.getInstance().register(this, FrameworkConstants.EVENT_TRAFFIC_UPDATED);
        EventDispatcher.getInstance().register(this, FrameworkConstants.EVENT_ACCOUNT_STATE_CHANGED);
        EventDispatcher.getInstance().register(this, FrameworkConstants.EVENT_TAOBAO_LOGIN_STATUS);

        // The directory is created up front so both the camera output file and the cropped image
        // have somewhere to be written.
        photoDir = StoragePaths.getAvatarDir();
        File dir = new File(photoDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        profileSync = new ProfileSync();
        profileSync.mCallback = this;
    }

    @Override
    public void handleMessage(Message msg) {
        // arg1 becomes the result to replay after login, and the Bundle is kept only for -2 or -3.
        // Both message ids always open the phone login through startLogin(null).
        if (msg.what == MessageIds.MSG_OPEN_LOGIN_WINDOW || msg.what == MessageIds.SHOW_LOGIN) {
            pendingResultCode = msg.arg1;
            if (pendingResultCode == -2 || pendingResultCode == -3) {
                pendingResultData = msg.getData();
            }
            startLogin(null);
        } else if (msg.what == MessageIds.MSG_PLATFORM_LOGIN) {
            // a page's account.openLoginWindow on a platform: qq and sina as the login window's
            // buttons (commands 276, 275), uc the phone/account login
            if (msg.arg2 == login_type_qq || msg.arg2 == login_type_weibo) {
                handleCommand(msg.arg2 == login_type_qq ? 276 : 275, null, null);
            } else {
                startLogin(null);
            }
        } else if (msg.what == MessageIds.MSG_SHOW_LOGIN_POPUP) {
            // The popup opens only while an account is signed in. Its header and divider are
            // hidden with View.GONE (8).
            if (AccountService.getInstance().getCurrentAccount() != null) {
                LoginPopupWindow window = new LoginPopupWindow(mContext);
                window.mCallback = this;
                window.mHeaderView.setVisibility(8);
                window.mDividerView.setVisibility(8);
                window.show();
            }
        } else if (msg.what == MessageIds.MSG_OPEN_LOGIN_BY_TYPE) {
            // arg2 is a login type constant. When createAccountItem finds no matching record it
            // returns null, and startLogin then falls back to phone login. pendingResultData is
            // not touched here.
            pendingResultCode = msg.arg1;
            int loginType = msg.arg2;
            startLogin(createAccountItem(loginType));
        } else if (msg.what == MessageIds.MSG_ALBUM_PICKED) {
            // The album picker returns the chosen image's Uri as the Intent's data; a null Uri is
            // ignored by cropAvatar.
            if (msg.obj instanceof Intent) {
                cropAvatar(((Intent) msg.obj).getData());
            }
        } else if (msg.what == MessageIds.MSG_CAMERA_CAPTURED) {
            // Without a path saved by openCamera, the capture message is ignored.
            if (StringUtils.isNotEmpty(pendingPhotoPath)) {
                cropAvatar(Uri.fromFile(new File(pendingPhotoPath)));
            }
        } else if (msg.what == MessageIds.MSG_SYNC_ACCOUNT_INFO) {
            DataBundle userInfo = AccountService.getInstance().getCurrentAccount();
            if (userInfo != null) {
                LoginManager.getInstance().syncAccountInfo(userInfo);
            }
        } else if (msg.what == MessageIds.MSG_QQ_ACTIVITY_RESULT) {
            // arg1 is the request code, arg2 the result code and obj the Intent. These are logged,
            // along with whether the data and the helper's UI listener are null, before all four
            // are handed on.
            int requestCode = msg.arg1;
            int resultCode = msg.arg2;
            Intent data = (Intent) msg.obj;
            QqLoginHelper.QqUiListener listener = QqLoginHelper.getInstance().uiListener;
            com.tencent.open.a.f.c("openSDK_LOG.Tencent", "onActivityResultData() reqcode = " + requestCode + ", resultcode = " + resultCode + ", data = null ? " + (data == null) + ", listener = null ? " + (listener == null));
            c.ct().a(requestCode, resultCode, data, listener);
        } else if (msg.what == MessageIds.MSG_WEIBO_ACTIVITY_RESULT) {
            // Weibo SDK authorization completes through its share API's activity-result handler.
            WeiboLoginHelper.getInstance().shareApi.onActivityResult(msg.arg1, msg.arg2, (Intent) msg.obj);
        } else if (msg.what == MessageIds.MSG_WECHAT_AUTH_CODE) {
            // The spinner is shown before the code is checked. A non-empty code is put into an
            // OAuth access_token URL, which is queued as an asynchronous request on the WeChat
            // helper's request manager.
            loadingHelper.showLoginLoading();
            WeChatLoginHelper helper = WeChatLoginHelper.getInstance();
            String code = (String) msg.obj;
            if (!StringUtils.isEmpty(code)) {
                EmptyRequest request = new EmptyRequest();
                String url = String.format("https://api.weixin.qq.com/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code", "YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET", code);
                request.addParam("req_url", url);
                request.setAsync(true);
                helper.requestManager.enqueue(request);
            }
        } else if (msg.what == MessageIds.MSG_OPEN_SETTING_ENTRY) {
            // the settings window's account-exit row (274)
            logout();
        } else if (msg.what == MessageIds.MSG_SHOW_LOGIN_LOADING) {
            loadingHelper.showLoginLoading();
        } else if (msg.what == MessageIds.MSG_TAOBAO_ACTIVITY_RESULT) {
            UnionLoginHelper.getInstance();
            int requestCode = msg.arg1;
            int resultCode = msg.arg2;
            Intent data = (Intent) msg.obj;
            // Activity results are forwarded to the union SDK only when its login service is
            // registered.
            ITUnionLoginService service = (ITUnionLoginService) TUnionSDK.getService(ITUnionLoginService.class);
            if (service != null) {
                service.onActivityResult(requestCode, resultCode, data);
            }
        } else if (msg.what == MessageIds.MSG_TAOBAO_LOGIN_RESULT) {
            // Works like onTaobaoAuthResult, except the open id is empty and NAME is parsed with a
            // default of 0. With no account, a third-party login starts; otherwise the token is
            // attached to the current uid.
            if (msg.obj instanceof HashMap) {
                HashMap data = (HashMap) msg.obj;
                String token = (String) data.get("TOKEN");
                String name = (String) data.get("NAME");
                DataBundle userInfo = AccountService.getInstance().getCurrentAccount();
                if (userInfo == null) {
                    LoginManager.getInstance().thirdPartyLogin(token, "", StringUtils.parseInt(name, 0));
                } else {
                    AccountService.getInstance().updateAccount(userInfo, userInfo.mUid, token, "taobao");
                }
            }
        } else if (msg.what == MessageIds.MSG_OPEN_TAOBAO_LOGIN) {
            startLogin(createAccountItem(login_type_taobao));
        } else if (msg.what == MessageIds.MSG_TAOBAO_LOGOUT) {
            // The app account is signed out only when the current account itself came from a
            // Taobao login (type 1006); other accounts are left alone.
            DataBundle info = AccountService.getInstance().getCurrentAccount();
            if (info != null && info.mLoginType == login_type_taobao) {
                LoginManager.getInstance().logout();
            }
        } else if (msg.what == MessageIds.MSG_TAOBAO_VERIFY_LOGIN) {
            // Reads the two script strings and the target window id. When the union login is
            // already active the page gets its answer at once. Otherwise a LoginCallbackHandler is
            // installed as the union listener so the answer is sent after login finishes.
            Bundle bundle = (Bundle) msg.obj;
            String callbackJs = bundle.getString("key_taobao_login_verificatoin_code");
            String objFullPathJs = bundle.getString("key_taobao_login_js_callback_func");
            int windowId = bundle.getInt("windowID");

            if (UnionLoginHelper.getInstance().isLogin()) {
                sendLoginCallback(callbackJs, objFullPathJs, windowId);
            } else {
                LoginCallbackHandler callback = new LoginCallbackHandler(this, callbackJs, objFullPathJs, windowId);
                UnionLoginHelper.getInstance().listener = callback;
                UnionLoginHelper.getInstance().login();
            }
        } else if (msg.what == MessageIds.MSG_OPEN_LOTTERY) {
            // Same pattern as the verify branch: open the lottery now if logged in, or install a
            // LoginDispatcher so it opens once the union login succeeds.
            if (UnionLoginHelper.getInstance().isLogin()) {
                openLotteryPage();
            } else {
                LoginDispatcher dispatcher = new LoginDispatcher(this);
                UnionLoginHelper.getInstance().listener = dispatcher;
                UnionLoginHelper.getInstance().login();
            }
        } else if (msg.what == MessageIds.MSG_TAOBAO_LOGIN_FINISHED) {
            // Only a LoginWebWindow on top with a web panel is updated; its page is marked loaded
            // and its progress bar set to full.
            LoginWebWindow window = getTopAccountWindow();
            if (window != null && window.mWebPanel != null) {
                LoginWebPanel panel = window.mWebPanel;
                panel.mLoadFinished = true;
                panel.setProgress(100);
            }
        } else if (msg.what == MessageIds.MSG_UPDATE_MONTH_TRAFFIC) {
            // arg1 carries the wifi figure and arg2 the mobile figure for the month's red-dot
            // refresh.
            if (mineTabPage != null) {
                int wifi = msg.arg1;
                int mobile = msg.arg2;
                mineTabPage.refreshRedDot(wifi, mobile);
            }
        }

    }

    /**
     * Login type codes. They double as the numeric NAME values in login payloads, for example
     * "1002" for Weibo.
     */
    private static final int login_type_ucaccount = 1000; //uc账号登录
    private static final int login_type_qq = 1001;
    private static final int login_type_weibo = 1002;
    private static final int login_type_phone = 1005;
    private static final int login_type_taobao = 1006;

    /**
     * Returns null when nothing matches. For Taobao and the other types, the first stored login
     * record of that type is wrapped. Taobao items also get the "taobao" platform and icon, while
     * a UC account item is built fresh with type 1000, icon and name but no record.
     */
    private AccountItem createAccountItem(int loginType) {
        AccountItem item = null;
        if (loginType == login_type_taobao) {
            ResourceStrings strings = ThemeManager.getInstance().theme;
            ArrayList<AccountRecord> list = AccountService.getInstance().getLoginRecords();
            if (list != null && list.size() > 0) {
                for (AccountRecord record : list) {
                    if (record.mType == login_type_taobao) {
                        item = new AccountItem(record);
                        item.mPlatform = "taobao";
                        item.mIcon = strings.getBitmap("account_login_taobao.png");
                        break;
                    }
                }
            }
        } else if (loginType == login_type_ucaccount) {
            ResourceStrings strings = ThemeManager.getInstance().theme;
            item = new AccountItem();
            item.mType = login_type_ucaccount;
            item.mIcon = strings.getBitmap("account_login_uc.png");
            item.mName = ResourceStrings.getString(R.string.account_login_uc);
        } else {
            ArrayList<AccountRecord> list = AccountService.getInstance().getLoginRecords();
            if (list != null && list.size() > 0) {
                for (AccountRecord record : list) {
                    if (record.mType == loginType) {
                        item = new AccountItem(record);
                        break;
                    }
                }
            }
        }

        return item;
    }

    /**
     * A null item or the phone type opens the navigator in phone mode and records platform "ph".
     * Every other type gets a LoginWebWindow built for that module and pushed with animation. Only
     * QQ, Weibo and Taobao change the recorded platform; other types keep the previous one.
     */
    private void startLogin(AccountItem item) {

        if (item == null || (item.mType == login_type_phone)) {
            this.mNavigator.openLoginWindow(WindowStateConst.LOGIN_MODE_PHONE);
            AccountService.getInstance().setLoginPlatform("ph");
        } else {
            int module = item.mType;
            switch (module) {
                case login_type_qq:
                    AccountService.getInstance().setLoginPlatform("qq");
                    break;
                case login_type_weibo:
                    AccountService.getInstance().setLoginPlatform("weibo");
                    break;
                case login_type_taobao:
                    AccountService.getInstance().setLoginPlatform("taobao");
                    break;
            }
            // The window may hold a web panel, a native panel, or both; each panel that exists
            // gets this controller as its callback before it is used.
            LoginWebWindow aw = new LoginWebWindow(mContext, this, module);
            if (aw.mWebPanel != null) {
                aw.mWebPanel.mCallback = this;
            }
            if (aw.mNativePanel != null) {
                aw.mNativePanel.mCallback = this;
            }
            if (aw.mWebPanel != null) {
                LoginWebPanel panel = aw.mWebPanel;
                String url = item.mUrl;
                // With an empty URL the web panel is left unloaded; only the title is set.
                if (!StringUtils.isEmpty(url)) {
                    panel.mType = item.mType;
                    panel.mUrl = url;
                    panel.mWebView.loadUrl(url);
                }
                aw.setTitle(item.mName);
            }
            if (aw.mNativePanel != null) {
                aw.mNativePanel.mHintView.setVisibility(8);
                aw.setTitle(item.mName);
            }
            this.mWindowManager.pushWindow(aw, true);
        }
    }

    /**
     * Checks only the topmost window; a LoginWebWindow lower in the stack is not found.
     */
    private LoginWebWindow getTopAccountWindow() {
        AbstractWindow topWindow = mWindowManager.getCurrentWindow();
        if (topWindow instanceof LoginWebWindow) {
            return (LoginWebWindow) topWindow;
        }
        return null;
    }

    /**
     * Also looks one window below the top, because a NicknameEditWindow or AvatarUploadWindow may
     * be open over the profile editor when results arrive.
     */
    private ProfileEditWindow getTopEditWindow() {
        AbstractWindow topWindow = mWindowManager.getCurrentWindow();
        if (topWindow instanceof ProfileEditWindow) {
            return (ProfileEditWindow) topWindow;
        }
        topWindow = mWindowManager.getPrevWindow(topWindow);
        if (topWindow instanceof ProfileEditWindow) {
            return (ProfileEditWindow) topWindow;
        }
        return null;
    }

    /**
     * Returns the upload window only while it is on top, so avatar results are ignored once the
     * user has left it.
     */
    private AvatarUploadWindow getTopAvatarWindow() {
        AbstractWindow topWindow = mWindowManager.getCurrentWindow();
        if (topWindow instanceof AvatarUploadWindow) {
            return (AvatarUploadWindow) topWindow;
        }
        return null;
    }

    /**
     * Returns true only for commands 257, 365, 361, 266 and 270; every other branch, including
     * commands not listed, returns false.
     */
    @Override
    public boolean handleCommand(int cmd, EventMessage m1, EventMessage m2) {
        // Opens settings and records mine-page operation "4"; the isLoggedIn result is not used.
        if (cmd == 257) {
            Message message = new Message();
            message.what = MessageIds.MSG_OPEN_SETTINGS_WINDOW;
            mDispatcher.sendMessage(message, 0L);
            AccountService.getInstance().isLoggedIn();
            MinePageStat.reportMinePageOp("4");
            return true;
        }
        // Commands 339, 337, 376, 377 and 428 each report a mine-page operation code ("3", "1",
        // "2", "0", "5" respectively) and switch to one tab.
        if (cmd == 339) {
            MinePageStat.reportMinePageOp("3");
            mDispatcher.sendMessage(MessageIds.MSG_SWITCH_TO_MINE, 0L);
            return false;
        }
        if (cmd == 337) {
            MinePageStat.reportMinePageOp("1");
            mDispatcher.sendMessage(MessageIds.MSG_SWITCH_TO_COMMUNITY, 0L);
            return false;
        }
        if (cmd == 376) {
            MinePageStat.reportMinePageOp("2");
            mDispatcher.sendMessage(MessageIds.MSG_SWITCH_TO_FEATURED, 0L);
            return false;
        }
        if (cmd == 377) {
            MinePageStat.reportMinePageOp("0");
            mDispatcher.sendMessage(MessageIds.MSG_SWITCH_TO_VIDEO, 0L);
            return false;
        }
        if (cmd == 428) {
            MinePageStat.reportMinePageOp("5");
            mDispatcher.sendMessage(MessageIds.MSG_SWITCH_TO_HOT, 0L);
            return false;
        }
        if (cmd == 365) {
            mDispatcher.sendMessage(MessageIds.MSG_OPEN_MARKETING_PAGE, 0L);
            return true;
        }
        // Clears any stored replay so a login started from here does nothing extra on success.
        if (cmd == 271) {
            pendingResultCode = -1;
            pendingResultData = null;
            mNavigator.openLoginWindow(WindowStateConst.LOGIN_MODE_DEFAULT);
            return false;
        }

        // Opens account login and resumes the mine page only when the page has been created.
        if (cmd == 361) {
            mDispatcher.sendMessage(MessageIds.MSG_OPEN_ACCOUNT_LOGIN, 0L);
            if (mineTabPage != null) {
                MineTabPage.onResumePage();
            }
            return true;
        }

        // Records platform "qq" and installs the shared listener before trying the QQ app, so the
        // token lands in LoginCallbackImpl.
        if (cmd == 276) {
            AccountService.getInstance().setLoginPlatform("qq");
            QqLoginHelper.getInstance().listener = loginListener;
            tryLoginWithQQ();
            return false;
        }

        // Records platform "weibo" and installs the shared listener; reqFetchOAuthInfoFromPlatform
        // then picks a cached session, the Weibo app or the web page.
        if (cmd == 275) {
            AccountService.getInstance().setLoginPlatform("weibo");
            WeiboLoginHelper.getInstance().listener = loginListener;
            reqFetchOAuthInfoFromPlatform();
            return false;
        }

        // Signed out: opens the login window instead. Signed in: builds the profile editor. Its
        // column holds a top divider, the nickname row, a divider, the avatar row and a final
        // divider. Both rows get this controller as listener and are filled from the current
        // account.
        if (cmd == 279 || cmd == 297) {
            DataBundle userInfo = AccountService.getInstance().getCurrentAccount();
            if (userInfo != null) {
                MineData data = new MineData(userInfo);
                ProfileEditWindow window = new ProfileEditWindow(mContext, this);
                AccountService.getInstance();
                AccountStatus.getInstance();
                "ph".equals(AccountStatus.getLoginPlatform());
                AccountService.getInstance();
                AccountStatus.getInstance();
                "ph".equals(AccountStatus.getLoginPlatform());
                ProfileEditView view = window.mProfileView;
                view.mContentLayout = new LinearLayout(view.getContext());
                // Orientation 1 is LinearLayout.VERTICAL.
                view.mContentLayout.setOrientation(1);
                view.addDivider(view.mContentLayout, view.mDividerTopMargin, view.mLeftMargin, view.mRightMargin);
                view.mNicknameItem = new NicknameItemView(view.getContext());
                // -1 is MATCH_PARENT width; gravity 51 is Gravity.TOP | Gravity.LEFT (48 + 3).
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, view.mItemHeight);
                params.gravity = 51;
                params.rightMargin = view.mRightMargin;
                params.leftMargin = view.mLeftMargin;
                view.mContentLayout.addView(view.mNicknameItem, params);
                view.addDivider(view.mContentLayout, 0, view.mLeftMargin, view.mRightMargin);
                view.mAvatarItem = new AvatarItemView(view.getContext());
                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(-1, view.mItemHeight);
                params1.gravity = 51;
                params1.rightMargin = view.mRightMargin;
                params1.leftMargin = view.mLeftMargin;
                view.mContentLayout.addView(view.mAvatarItem, params1);
                view.addDivider(view.mContentLayout, 0, view.mLeftMargin, view.mRightMargin);
                view.addView(view.mContentLayout);
                view.onThemeChanged();
                window.mCallback = this;
                ProfileEditView listenerView = window.mProfileView;
                listenerView.mAvatarItem.mListener = this;
                listenerView.mNicknameItem.mListener = this;
                ProfileEditView contentView = window.mProfileView;
                contentView.mAvatarItem.setAvatar(data.getAvatarBitmap());
                contentView.mNicknameItem.setNickname(data.mNickname);
                AccountService.getInstance();
                AccountStatus.getInstance();
                // Profile state is refreshed before the audit checks below read it.
                AccountStatus.refreshProfileState();
                // The nickname under audit is filled in only when no avatar audit tip was shown.
                if (!applyAuditState(window)) {
                    fillNicknameFromAudit(window);
                }
                this.mWindowManager.pushWindow(window, true);
            } else {
                this.mNavigator.openLoginWindow(WindowStateConst.LOGIN_MODE_DEFAULT);
            }
            return false;
        }

        // Starts the union (Taobao) login with the shared listener, so its token goes through
        // thirdPartyLogin.
        if (cmd == 363) {
            UnionLoginHelper.getInstance().listener = loginListener;
            UnionLoginHelper.getInstance().login();
            return false;
        }
        if (cmd == 364) {
            mDispatcher.sendMessage(MessageIds.MSG_OPEN_LOTTERY, 0L);
            return false;
        }

        // Syncs at most once every two hours, with timestamps in seconds. For example, last=1000
        // and now=8000 gives a difference of 7000, below 7200, so nothing happens. At now=8200 the
        // sync runs and 8200 is stored. A missing or non-positive stored value always syncs.
        if (cmd == 372) {
            long last = PrefsStore.getLong("252D8EFF76248D3D754E6ED96CF25741", -1L);
            long now = System.currentTimeMillis() / 1000L;
            if (last <= 0 || now - last >= 2 * 60 * 60) {
                this.profileSync.sync();
                PrefsStore.setLong("252D8EFF76248D3D754E6ED96CF25741", now);
            }
        }

        // Pushes the debug tools panel only when the sync query returns a TestToolsPanel.
        if (cmd == 500) {
            Object settings = super.sendMessageSync(MessageIds.MSG_GET_TEST_TOOLS_PANEL);
            if (settings instanceof TestToolsPanel) {
                this.mWindowManager.pushWindow((TestToolsPanel) settings, true);
            }
        } else if (cmd == 290) {
            // WeChat login is attempted only when the WeChat app is installed; otherwise a "not
            // installed" toast is shown.
            if (WeChatLoginHelper.getInstance().wxApi.isWXAppInstalled()) {
                AccountService.getInstance().setLoginPlatform("wechat");
                WeChatLoginHelper.getInstance().listener = loginListener;
                tryLoginWithWeChat();
            } else {
                ResourceStrings strings = ThemeManager.getInstance().theme;
                TipManager.getInstance().showToast(ResourceStrings.getString(R.string.login_app_not_installed), 0);
            }
        } else if (cmd == 266) {
            SectionAdapter.openPage(AppContext.mContext);
            return true;
        } else if (cmd == 270) {
            // The query string and "#my" fragment are appended directly to the configured URL,
            // which is opened in a new window with openFrom 82 while the mine page is paused.
            String url = ConfigReader.getValue("feedback_my_comment");
            url = url + "?instance=SSight&uc_param_str=einibicppfmivefrlantcunwsssvjbktchnnsnddds#my";
            UrlParams params = new UrlParams();
            params.url = url;
            params.newWindow = true;
            params.openFrom = 82;
            mDispatcher.sendMessage(MessageIds.MSG_OPEN_URL, 0, 0, params);
            if (mineTabPage != null) {
                MineTabPage.onPausePage();
            }
            return true;
        } else if (cmd == 301) {
            // Type 1000 is not the phone type, so this opens a LoginWebWindow for the UC account
            // module without a URL to load.
            startLogin(createAccountItem(login_type_ucaccount));
        } else if (cmd == 298) {
            mDispatcher.sendMessage(MessageIds.MSG_OPEN_MESSAGE_CENTER, 0L);
        } else if (cmd == 277) {
            // Acts only when a MineWindow is on top. In editing mode it is popped without
            // animation and nothing else runs. Otherwise switchMode is called with its current
            // mode before an animated pop.
            AbstractWindow top = this.mWindowManager.getCurrentWindow();
            if (top instanceof MineWindow) {
                if (top.isEditing()) {
                    this.mWindowManager.popWindow(false);
                    return false;
                }
                top.switchMode(((MineWindow) top).mode);
                this.mWindowManager.popWindow(true);
            }
        }
        return false;
    }

    /**
     * Without the QQ app this falls back to the web login page. With it, an SDK login starts only
     * when none is running and the stored session is invalid, so a valid session leads to no
     * action at all.
     */
    private void tryLoginWithQQ() {
        QqLoginHelper.getInstance();
        SystemHelper.getInstance();
        if (SystemHelper.isAppInstalled(AppContext.mContext, "com.tencent.mobileqq")) {
            QqLoginHelper helper = QqLoginHelper.getInstance();
            if (!helper.isLoggingIn()) {
                Activity activity = (Activity) AppContext.mContext;
                if (!helper.tencent.isSessionValid()) {
                    // Tagging the UI listener with 1001 marks the result as a QQ login.
                    helper.uiListener.mType = 1001;
                    TipManager.getInstance().showLoading(ThemeUtil.getString(R.string.account_operate_msg_login));
                    com.tencent.tauth.c tencent = helper.tencent;
                    QqLoginHelper.QqUiListener listener = helper.uiListener;
                    com.tencent.open.a.f.c("openSDK_LOG.Tencent", "login() with activity, scope is " + "all");
                    com.tencent.connect.b.m qqAuth = tencent.pM;
                    com.tencent.open.a.f.c("openSDK_LOG.QQAuth", "login()");
                    com.tencent.open.a.f.c("openSDK_LOG.QQAuth", "-->login activity: " + activity);
                    qqAuth.a(activity, "all", listener);
                }
            }
        } else {
            startQQHtmlLogin();
        }
    }

    /**
     * Uses the stored QQ login record; with no record, startLogin receives null and opens phone
     * login.
     */
    private void startQQHtmlLogin() {
        AccountItem item = createAccountItem(login_type_qq);
        startLogin(item);
    }

    /**
     * A cached Weibo session token is passed straight to the shared listener as a success with
     * NAME "1002", skipping authorization. Without a token, the installed Weibo app is used
     * through the SDK share service. If that throws, or the app is absent, the web login page
     * opens.
     */
    private void reqFetchOAuthInfoFromPlatform() {
        PlatformSession session = (PlatformSession) mDispatcher.sendMessageSync(Message.obtain(null, MessageIds.MSG_GET_WEIBO_SESSION, 0, 0));
        String token = (session == null ? null : session.getAccessToken());
        if (StringUtils.isNotEmpty(token)) {
            LoginCallback callback = loginListener;
            WeiboLoginHelper.getInstance();
            HashMap<String, String> oauthInfo;
            if (token == null) {
                oauthInfo = null;
            } else {
                oauthInfo = new HashMap<>();
                oauthInfo.put("TOKEN", token);
                oauthInfo.put("NAME", "1002");
            }
            callback.onSuccess(oauthInfo);
        } else {
            // 先判断weibo api的shareapi是不是sdk的shareApi,如果是的话，判断weibo是否安装了
            boolean installed = false;
            WeiboLoginHelper weibo = WeiboLoginHelper.getInstance();
            if (weibo.shareApi instanceof DefaultShareService) {
                DefaultShareService service = (DefaultShareService) weibo.shareApi;
                if (service.weiboApi != null) {
                    installed = service.weiboApi.isWeiboAppInstalled();
                }
            }
            if (installed) {
                try {
                    tryLoginWithWeibo();
                } catch (Exception e) {
                    TipManager.getInstance().dismissLoading();
                    startWeiboLogin();
                }
            } else {
                startWeiboLogin();
            }
        }
    }

    /**
     * Sets loggingIn before authorizing so MSG_IS_WEIBO_LOGGING_IN reports true during the SDK
     * flow. It does nothing when there is no share API or a login is already running.
     */
    private void tryLoginWithWeibo() {
        WeiboLoginHelper helper = WeiboLoginHelper.getInstance();
        if (helper.shareApi != null && !helper.isLoggingIn()) {
            helper.loggingIn = true;
            TipManager.getInstance().showLoading(ThemeUtil.getString(R.string.account_operate_msg_login));
            helper.shareApi.authorize();
        }
    }

    /**
     * Sends a WeChat authorization request for the user-info scope; the reply code comes back
     * later as MSG_WECHAT_AUTH_CODE.
     */
    private void tryLoginWithWeChat() {
        WeChatLoginHelper helper = WeChatLoginHelper.getInstance();
        if (!helper.isLoggingIn()) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_login";
            TipManager.getInstance().showLoading(ThemeUtil.getString(R.string.account_operate_msg_login));
            helper.wxApi.sendReq(req);
        }
    }

    private void startWeiboLogin() {
        AccountItem item = createAccountItem(login_type_weibo);
        startLogin(item);
    }

    /**
     * Single sink for every LoginManager outcome; type selects the branch, while status and value
     * carry the detail each branch needs.
     */
    @Override
    public void onLoginResult(int type, int value, int status) {
        // 菊花相应关闭
        if (type != 108 && type != LoginManager.PROFILE_SYNCED) {
            LoadingHelper helper = this.loadingHelper;
            TaskScheduler.postDelayed(2, new HideLoadingTask(helper), 500L);
        }

        switch (type) {
            case LoginManager.LOGIN_OK:
            case LoginManager.THIRD_LOGIN_OK:
                // 1. 标记已经登陆过，用于区分
                PrefsStore.setBoolean("FlagHasRelogined", true);
                this.mNavigator.mWaitingLogin = false;
                // A stored message id is replayed with the login status as arg1 and -1 as arg2.
                // For example, pendingResultCode 4100 with status 0 sends message 4100 with args
                // (0, -1).
                if (this.pendingResultCode != -1 && this.pendingResultCode != -2 && this.pendingResultCode != -3) {
                    mDispatcher.sendMessage(this.pendingResultCode, status, -1);
                }

                // Status 60 skips both the loading dismissal and the toast. Status 61 shows the
                // registration-success toast, and any other status shows the login-success toast.
                if (status != 60) {
                    TipManager.getInstance().dismissLoading();
                    if (61 == status) {
                        ResourceStrings strings = ThemeManager.getInstance().theme;
                        postToast(ResourceStrings.getString(R.string.account_mobile_register_success), 1000, ThemeManager.getInstance().theme.getColor("default_blue"));
                    } else {
                        ResourceStrings strings = ThemeManager.getInstance().theme;
                        postToast(ResourceStrings.getString(R.string.ucaccount_window_login_success), 1000, ThemeManager.getInstance().theme.getColor("default_blue"));
                    }
                }

                // Builds "javascript:window.callLoginStateChange('<login json>')". With no login
                // JSON the script is "javascript:window.callLoginStateChange('')". It is run in
                // the page window recorded when login was requested.
                if (pendingResultCode == -2 && pendingResultData != null) {
                    ShareController.getInstance();
                    String loginInfoJs = ShareController.getLoginInfoJson();
                    StringBuilder sb = new StringBuilder();
                    sb.append("javascript:");
                    sb.append("window.callLoginStateChange");
                    sb.append("('");
                    if (!StringUtils.isEmpty(loginInfoJs)) {
                        sb.append(loginInfoJs);
                    }
                    sb.append("')");

                    String js = sb.toString();

                    HashMap<String, Object> params = new HashMap<String, Object>();
                    params.put("js", js);
                    params.put("url", this.pendingResultData.getString("url"));
                    params.put("windowID", this.pendingResultData.getInt("windowId"));
                    Message m = Message.obtain();
                    m.what = MessageIds.MSG_EXECUTE_JS;
                    m.obj = params;
                    FrameworkManager.getInstance().sendMessage(m);
                } else if (pendingResultCode == -3 && pendingResultData != null) {
                    // The message id stored in the Bundle is sent once login succeeds.
                    int msgId = pendingResultData.getInt("msgId");
                    FrameworkManager.getInstance().sendMessage(msgId);
                }

                // 登录成功，清理标记状态
                this.pendingResultCode = -1;
                this.pendingResultData = null;
                loginInProgress = false;

                SectionAdapter.onLoginSuccess(this.mWindowManager);
                AccountService.getInstance().getCurrentAccount();
                break;
            // Unlike THIRD_LOGIN_FAILED below, this branch also clears loginInProgress so the user
            // can submit again.
            case LoginManager.LOGIN_FAILED:
                this.mNavigator.mWaitingLogin = false;
                TipManager.getInstance().showTip((byte) 5, MineData.getErrorMessage(status), 300, ThemeManager.getInstance().theme.getColor("default_red"));
                loginInProgress = false;
                break;
            case LoginManager.THIRD_LOGIN_FAILED:
                this.mNavigator.mWaitingLogin = false;
                TipManager.getInstance().showTip((byte) 5, MineData.getErrorMessage(status), 300, ThemeManager.getInstance().theme.getColor("default_red"));
                break;
            // After the toast, the stored account entry with the highest login count is chosen.
            // Strict > keeps the first of equal counts, so counts [3, 5, 5] pick the second. If
            // every entry is null, the last entry is used. A Weibo login whose account type is not
            // 2002 also triggers a Weibo logout.
            case LoginManager.LOGOUT_OK:
                showToast(ThemeUtil.getString(R.string.ucaccount_window_logout_success));

                AccountService.getInstance();

                DataBundle currentAccount = null;
                AccountList record = AccountStore.getAccountList();
                if (record != null && record.mAccounts != null && record.mAccounts.size() != 0) {
                    int maxTimes = -1;
                    AccountEntry acc = null;
                    for (AccountEntry worker : record.mAccounts) {
                        if (worker != null) {
                            int cur = worker.mLoginCount;
                            if (cur > maxTimes) {
                                maxTimes = cur;
                                acc = worker;
                            }
                        }
                    }
                    currentAccount = AccountStore.toDataBundle(acc == null ? record.mAccounts.get(record.mAccounts.size() - 1) : acc);
                }
                if (currentAccount != null && currentAccount.mAccountType != 2002) {
                    if (login_type_weibo == currentAccount.mLoginType) {
                        mDispatcher.sendMessage(MessageIds.MSG_WEIBO_LOGOUT, 0, 0);
                    }
                }

                logoutInProgress = false;
                // A SettingsWindow left on top after logout is closed.
                AbstractWindow top = this.mWindowManager.getCurrentWindow();
                if (top instanceof SettingsWindow) {
                    this.mWindowManager.popWindow(true);
                }
                break;
            case LoginManager.LOGOUT_FAILED:
                TipManager.getInstance().showTip((byte) 5, MineData.getErrorMessage(status), 300, ThemeManager.getInstance().theme.getColor("default_red"));
                logoutInProgress = false;
                break;
            // Both result types hide the spinner immediately, release the navigator's wait and
            // show the error message in red.
            case 125:
            case 126:
                TipManager.getInstance().dismissLoading();
                this.mNavigator.mWaitingLogin = false;
                postToast(MineData.getErrorMessage(status), 1000, ThemeManager.getInstance().theme.getColor("default_red"));
                break;
            // Only when a profile editor is on top or directly below: its avatar is reloaded from
            // the current account, its tip cleared, and the mine tab avatar updated.
            case LoginManager.PROFILE_SYNCED: {
                ProfileEditWindow window = getTopEditWindow();
                if (window != null) {
                    DataBundle user = AccountService.getInstance().getCurrentAccount();
                    Bitmap shareIcon = new MineData(user).getAvatarBitmap();
                    window.mProfileView.mAvatarItem.setAvatar(shareIcon);
                    window.setAvatarTip("");
                    updateProfileAvatar();
                }
            }
            break;
            case LoginManager.AVATAR_FAILED: {
                AvatarUploadWindow auw = getTopAvatarWindow();
                if (auw != null) {
                    // Only when the upload window is on top. Value 50407 closes it with the
                    // "upload limit exceeded" toast; any other value keeps it open, stops its
                    // spinner and asks the user to retry.
                    if (50407 == value) {
                        this.mWindowManager.popWindow(true);
                        showToast(ThemeUtil.getString(R.string.account_mgmt_upload_times_exceed));
                    } else {
                        auw.setUploading(false);
                        showToast(ThemeUtil.getString(R.string.account_mgmt_update_failed_please_retry));
                    }
                }
            }
            break;
            case LoginManager.AVATAR_OK: {
                // The upload window is popped first, so the profile editor found next is usually
                // the new top window.
                AvatarUploadWindow auw = getTopAvatarWindow();
                if (auw != null) {
                    this.mWindowManager.popWindow(true);
                }
                ProfileEditWindow window = getTopEditWindow();
                if (window != null) {
                    AccountService.getInstance();
                    AccountStatus.getInstance();
                    // Only avatar state 2 resets the tip-shown flag, shows the audit tip again and
                    // switches the mine tab to the audit icon.
                    if (2 == AccountStatus.getAvatarState()) {
                        AccountService.getInstance().setAvatarAuditTipShown(false);
                        applyAuditState(window);
                        this.mWindowManager.getPrevWindow(window);
                        updateProfileAvatar();
                    }
                }
            }
            break;
            case LoginManager.NICKNAME_OK: {
                ProfileEditWindow window = getTopEditWindow();
                if (window != null) {
                    if (2 == AccountService.getInstance().mAuditInfo.mNicknameState) {
                        // 审核中，设置审核的昵称
                        fillNicknameFromAudit(window);
                    } else {
                        // 没有在审核中，设置当前昵称
                        DataBundle user = AccountService.getInstance().getCurrentAccount();
                        window.setNickname(user.mNickname);
                        window.setNicknameTip("");
                    }
                }
                // The nickname editor is closed only when it is still the top window.
                if (this.mWindowManager.getCurrentWindow() instanceof NicknameEditWindow) {
                    this.mWindowManager.popWindow(true);
                }
            }
            break;
            case LoginManager.NICKNAME_FAILED: {
                // The toast is shown even when no profile editor is open.
                DataBundle userInfo = AccountService.getInstance().getCurrentAccount();
                ProfileEditWindow window = getTopEditWindow();
                if (window != null) {
                    // 还原原来的昵称
                    window.setNickname(userInfo.mNickname);
                }
                ResourceStrings strings = ThemeManager.getInstance().theme;
                showToast(ResourceStrings.getString(R.string.account_mgmt_update_failed_please_retry));
            }
            break;
            case 121:
                updateProfileAvatar();
                break;
            case LoginManager.SESSION_INVALID:
                // Only values 50051 and 50052 act. A 123 result with status 2 and value 50065 is
                // sent first, then the stored accounts are cleared; other values change nothing.
                if (value != 50051 && value != 50052) {
                    break;
                }
                LoginManager.getInstance().notifyResult(123, 2, 50065);
                AccountService.getInstance();
                AccountStore.clear();
                break;
            default:
                break;
        }

    }


    /**
     * Green toast after 100 ms.
     */
    private static void showToast(String message) {
        postToast(message, 100, ThemeManager.getInstance().theme.getColor("default_green"));
    }

    /**
     * Posts the toast to scheduler queue 2 after delay milliseconds, the same queue the
     * spinner-hiding task uses.
     */
    private static void postToast(final String message, int delay, final int toastColor) {
        TaskScheduler.postDelayed(2, new ToastTask(message, toastColor), delay);
    }

    /**
     * A second call while a logout is running only shows a toast. The flag is released by
     * onLoginResult on LOGOUT_OK or LOGOUT_FAILED.
     */
    @Override
    public void logout() {
        if (!logoutInProgress) {
            logoutInProgress = true;
            LoadingHelper helper = this.loadingHelper;
            ResourceStrings strings = ThemeManager.getInstance().theme;
            helper.showLoading(ResourceStrings.getString(R.string.account_operate_msg_logout));
            LoginManager.getInstance().logout();
        } else {
            TipManager tipManager = TipManager.getInstance();
            ResourceStrings strings = ThemeManager.getInstance().theme;
            tipManager.showToast(ResourceStrings.getString(R.string.ucaccount_window_login_toast_under_logout), 0);
        }
    }

    @Override
    public void onThirdPartyLogin(int type, String codeOrToken) {
        new StringBuilder("onThirdpartyLoginSuccess, platformId:").append(type).append(", data:").append(codeOrToken);
        // Hands the platform code or token to AccountService with a null second argument and the
        // platform type.
        AccountService.getInstance().loginWithThirdParty(codeOrToken, null, type);
    }

    @Override
    public void onLoginSubmit(String account, String password) {
        // The soft keyboard is hidden first, and only when the context is an Activity, since that
        // is where the decor view comes from.
        if (mContext instanceof Activity) {
            ImeHelper.hideSoftInput(mContext, (((Activity) mContext).getWindow()).getDecorView());
        }
        if (!loginInProgress) {
            loginInProgress = true;
            loadingHelper.showLoginLoading();
            LoginManager.getInstance().login(account, password);
        } else {
            TipManager tipManager = TipManager.getInstance();
            ResourceStrings strings = ThemeManager.getInstance().theme;
            tipManager.showToast(ResourceStrings.getString(R.string.ucaccount_window_login_toast_under_login), 0);
        }
    }

    /**
     * A missing config URL does nothing; otherwise the page opens directly with openFrom 17 via a
     * synchronous dispatch.
     */
    @Override
    public void openForgetPassword() {
        AccountService.getInstance();

        String url = ConfigReader.getValue("op_forget_psw_url");
        if (StringUtils.isNotEmpty(url)) {
            UrlParams params = new UrlParams();
            params.directOpen = true;
            params.url = url;
            params.openFrom = 17;
            Message msg = new Message();
            msg.what = MessageIds.MSG_OPEN_URL;
            msg.obj = params;
            mDispatcher.sendMessageSync(msg);
        }
    }

    @Override
    public void onEvent(DispatchEvent event) {
        // Acts only when a LoginWebWindow is on top and the checked URL equals its web view's
        // current URL, so checks for other pages are ignored. params.obj carries the check result:
        // true hides the error view and reloads the URL, false shows a login-error toast.
        if (FrameworkConstants.EVENT_LOGIN_URL_CHECKED == event.id) {
            LoginWebWindow window = getTopAccountWindow();
            if (window != null && event.data instanceof UrlParams) {
                String currentUrl;
                if (window.mWebPanel != null) {
                    currentUrl = window.mWebPanel.mWebView.getUrl();
                } else {
                    currentUrl = null;
                }
                UrlParams params = (UrlParams) event.data;
                if (currentUrl != null && currentUrl.equals(params.url)) {
                    boolean success = (Boolean) params.obj;
                    if (success) {
                        String url = params.url;
                        if (window.mWebPanel != null) {
                            LoginWebPanel panel = window.mWebPanel;
                            if (url != null) {
                                panel.mUrl = url;
                                panel.mErrorView.setVisibility(8);
                                panel.mWebView.loadUrl(url);
                            }
                        }
                    } else {
                        ResourceStrings strings = ThemeManager.getInstance().theme;
                        showToast(ResourceStrings.getString(R.string.ucaccount_login_error));
                    }
                }
            }
        } else if (FrameworkConstants.EVENT_ACCOUNT_STATE_CHANGED == event.id) {
            //登录状态改变
            if (AccountService.getInstance().isLoggedIn()) {
                // Reports only while logged in; when logged out nothing is reported here.
                reportLoginStatus();
            }

        } else if (FrameworkConstants.EVENT_NEW_MESSAGE_COUNT == event.id) {
            // An Integer payload is stored as networkState, the page is created if needed, and the
            // mine page resumed.
            if (event.data instanceof Integer) {
                networkState = (Integer) event.data;
                if (mineTabPage == null) {
                    mineTabPage = new MineTabPage(mContext, this);
                }
                MineTabPage.onResumePage();
            }

        } else if (FrameworkConstants.EVENT_TAOBAO_LOGIN_STATUS == event.id) {
            Bundle bundle = (Bundle) event.data;
            if (bundle != null) {
                int result = bundle.getInt("status");
                // Statuses 101, 105 and 103 refresh the reported user id. 103 also runs the union
                // logout cleanup.
                if (result == 101 || result == 105 || result == 103) {
                    reportLoginStatus();
                }
                if (result == 103) {
                    // 如果是淘宝登出
                    UnionLoginHelper helper = UnionLoginHelper.getInstance();
                    afterLogout(helper);
                }
            }
        } else if (FrameworkConstants.EVENT_TAB_CHANGED == event.id) {
            if (mineTabPage != null) {
                // Tab index 2 counts as the mine tab being selected.
                HashMap data = (HashMap) event.data;
                int index = ((Integer) data.get("newIndex")).intValue();
                if (index == 2) {
                    super.sendMessage(MessageIds.MSG_MINE_TAB_SELECTED);
                }
            }
        } else if (FrameworkConstants.EVENT_SETTINGS_CHANGED == event.id) {
            // Refreshes the settings panel's summary, free-traffic tips and activity item; skipped
            // until the mine page exists.
            if (mineTabPage != null) {
                SettingsPanel panel = mineTabPage.settingsPanel;
                panel.summaryView.refresh();
                panel.refreshFreeTrafficTips();
                panel.refreshActivityItem();
            }
        } else if (FrameworkConstants.EVENT_TRAFFIC_UPDATED == event.id) {
            // Traffic figures arrive in a Bundle under "traffic_wifi" and "traffic_mobile"; any
            // other payload is ignored.
            if (mineTabPage == null) {
                return;
            }
            if (event.data instanceof Bundle) {
                Bundle bundle = (Bundle) event.data;
                int wifi = bundle.getInt("traffic_wifi");
                int mobile = bundle.getInt("traffic_mobile");
                mineTabPage.refreshTraffic(wifi, mobile);
            }
        }

        // Runs after the branches above for any event that did not return early.
        // EVENT_RESET_LOGIN_STATE resets the navigator. EVENT_FOREGROUND_CHANGED with true calls
        // onForeground and with false resets. Every other id, or a null foreground payload,
        // returns here.
        LoginNavigator navigator = this.mNavigator;
        if (event.id != FrameworkConstants.EVENT_RESET_LOGIN_STATE) {
            if (event.id != FrameworkConstants.EVENT_FOREGROUND_CHANGED || event.data == null) {
                return;
            }
            if ((Boolean) event.data) {
                navigator.onForeground();
                return;
            }
        }
        navigator.reset();
    }

    /**
     * Reports the pair (login platform, uid) for the current account, or null when nobody is
     * signed in.
     */
    private static void reportLoginStatus() {
        DataBundle userInfo = AccountService.getInstance().getCurrentAccount();
        if (userInfo != null) {
            AccountService.getInstance();
            AccountStatus.getInstance();
            String platform = AccountStatus.getLoginPlatform();

            UserIdReporter.getInstance().setUserIds(new String[]{platform, userInfo.mUid});
        } else {
            UserIdReporter.getInstance().setUserIds(null);
        }
    }


    /**
     * Logs out of the union SDK only when the login type is UNION and the SDK still reports a
     * login. The token and user-id preferences read by sendLoginCallback, and one boolean flag,
     * are cleared in every case.
     */
    private static void afterLogout(UnionLoginHelper helper) {
        if (helper.loginType == UnionLoginHelper.LoginType.UNION) {
            ITUnionLoginService service = (ITUnionLoginService) TUnionSDK.getService(ITUnionLoginService.class);
            if (service != null && service.isLogin()) {
                service.logout((Activity) AppContext.mContext, new UnionLogoutCallback(helper));
            }
        }
        PrefsStore.setStringValue("E6E4F19336166569D5060D4650515DE7", "");
        PrefsStore.setStringValue("4F9D6F421CA16898BC0012417B3E05BC", "");
        PrefsStore.setBoolean("95AB8BB03418D0CBC3CED12FAF5238F5", false);
    }

    /**
     * Shows the login type chooser, whose choice comes back through this controller's
     * LoginTypeWindow callback.
     */
    @Override
    public void showLoginPopup() {
        LoginTypeWindow window = new LoginTypeWindow(mContext);
        window.mCallback = this;
        window.show();
    }

    @Override
    public void openCamera() {
        // mContext must be an Activity, since the camera result is requested from it.
        Activity activity = (Activity) this.mContext;
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        String photoPath = photoDir + System.currentTimeMillis() + ".jpg";
        // The path is stored before launch because the camera reply carries no file path. If the
        // launch fails, the path stays set and a failure toast is shown.
        pendingPhotoPath = photoPath;
        intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath)));
        try {
            // Request code 22; the result is later delivered to this controller as
            // MSG_CAMERA_CAPTURED.
            activity.startActivityForResult(intent, 22);
        } catch (Exception ex) {
            ErrorReporter.report();

            ResourceStrings strings = ThemeManager.getInstance().theme;
            showToast(ResourceStrings.getString(R.string.account_mgmt_start_camera_failed));
        }
    }

    @Override
    public void openAlbum() {
        // The picker opens only when external storage is mounted; otherwise a "no SD card" toast
        // is shown.
        boolean isMounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (true == isMounted) {
            Activity activity = (Activity) this.mContext;
            Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            try {
                // Request code 21; the picked Intent arrives later as MSG_ALBUM_PICKED.
                activity.startActivityForResult(intent, 21);
            } catch (Exception ex) {
                ErrorReporter.report();

                ResourceStrings strings = ThemeManager.getInstance().theme;
                showToast(ResourceStrings.getString(R.string.account_mgmt_start_album_failed));
            }
        } else {
            ResourceStrings strings = ThemeManager.getInstance().theme;
            showToast(ResourceStrings.getString(R.string.account_mgmt_start_album_nosdcard));
        }
    }

    /**
     * A null Uri is ignored. Otherwise a crop view is built for a new timestamped output file,
     * holding the crop image, a hidden uploading row, a mask and a cancel/save bar. It is then
     * pushed without animation.
     */
    private void cropAvatar(Uri uri) {
        if (uri != null) {
            String newPath = photoDir + System.currentTimeMillis() + ".jpg";
            AvatarUploadWindow window = new AvatarUploadWindow(mContext, this);
            AvatarCropView cropView = window.mCropView;
            cropView.mSourceUri = uri;
            cropView.mOutputPath = newPath;
            // The bitmap is loaded before the crop image view is created, because that view is
            // given the same bitmap.
            cropView.mBitmap = cropView.loadBitmap(cropView.mSourceUri);
            ResourceStrings strings = ThemeManager.getInstance().theme;
            cropView.mCropImageView = new CropImageView(cropView.mContext);
            cropView.mCropImageView.mBitmap = cropView.mBitmap;
            cropView.addView(cropView.mCropImageView, AvatarCropView.createCropImageParams());
            cropView.mUploadingLayout = new RelativeLayout(cropView.mContext);
            // A spinning icon with id 2 and a transparent background, shown next to the uploading
            // text.
            cropView.mRotateView = new RotateView(cropView.mContext, (byte) 0);
            cropView.mRotateView.setId(2);
            cropView.mRotateView.mIconName = "avatar_uploading.png";
            cropView.mRotateView.setBackgroundDrawable(new ColorDrawable(0));
            cropView.mUploadingLayout.addView(cropView.mRotateView, AvatarCropView.createRotateViewParams());
            cropView.mUploadingText = new TextView(cropView.mContext);
            // Gravity 16 is CENTER_VERTICAL; the text stays on one line.
            cropView.mUploadingText.setGravity(16);
            cropView.mUploadingText.setSingleLine();
            cropView.mUploadingLayout.addView(cropView.mUploadingText, AvatarCropView.createUploadingTextParams());
            // View.GONE (8): the uploading row stays hidden until an upload starts.
            cropView.mUploadingLayout.setVisibility(8);
            RelativeLayout uploadingLayout = cropView.mUploadingLayout;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, cropView.mUploadingHeight);
            // Rule 2 is RelativeLayout.ABOVE the view with id 3 (the mask), and rule 14 is
            // CENTER_HORIZONTAL; -2 is WRAP_CONTENT width.
            params.addRule(2, 3);
            params.addRule(14);
            cropView.addView(uploadingLayout, params);
            cropView.mMaskView = new ImageView(cropView.mContext);
            cropView.mMaskView.setId(3);
            cropView.addView(cropView.mMaskView, AvatarCropView.createMaskParams());
            cropView.mButtonBar = new LinearLayout(cropView.mContext);
            cropView.mButtonBar.setId(4);
            // Orientation 0 is horizontal, so cancel and save sit side by side.
            cropView.mButtonBar.setOrientation(0);
            cropView.mCancelButton = cropView.createButton(ResourceStrings.getString(R.string.account_mgmt_crop_image_cancel), 0);
            cropView.mSaveButton = cropView.createButton(ResourceStrings.getString(R.string.account_mgmt_crop_image_save), 1);
            cropView.mButtonBar.addView(cropView.mCancelButton, cropView.createButtonParams());
            cropView.mButtonBar.addView(cropView.mSaveButton, cropView.createButtonParams());
            LinearLayout buttonBar = cropView.mButtonBar;
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(-1, cropView.mButtonBarHeight);
            // Rule 12 is ALIGN_PARENT_BOTTOM, which keeps the button bar at the bottom edge.
            params1.addRule(12);
            cropView.addView(buttonBar, params1);
            cropView.onThemeChanged();
            window.mCropView.mCallback = this;
            this.mWindowManager.pushWindow(window, false);
        }
    }

    @Override
    public void uploadAvatar(String photoPath) {
        // Uploads only while the upload window is on top. The spinner stays on until onLoginResult
        // reports AVATAR_OK or AVATAR_FAILED.
        AvatarUploadWindow window = getTopAvatarWindow();
        if (window != null) {
            window.setUploading(true);
            LoginManager.getInstance().uploadAvatar(photoPath);
        }
    }

    @Override
    public void closeWindow() {
        this.mWindowManager.popWindow(true);
    }

    /**
     * @return 审核窗口是否展示
     */
    private static boolean applyAuditState(ProfileEditWindow window) {
        // When the avatar is under audit, shows the configured censor text, or the built-in string
        // if that is empty, and marks the tip as shown. Otherwise the window is left untouched.
        boolean tips = false;
        if (AccountService.getInstance().mAvatarAuditing) {
            String msg = ConfigReader.getValue("usercenter_censor_head");
            if (StringUtils.isEmpty(msg)) {
                ResourceStrings strings = ThemeManager.getInstance().theme;
                msg = ResourceStrings.getString(R.string.account_mgmt_update_avatar_error_tips);
            }
            window.setAvatarTip(msg);
            AccountService.getInstance().setAvatarAuditTipShown(true);
            tips = true;
        }
        return tips;
    }

    private static void fillNicknameFromAudit(ProfileEditWindow window) {
        // An empty auditing nickname leaves the window as it is. Otherwise that nickname and the
        // configured or built-in audit tip are shown.
        String nickname = AccountService.getInstance().mAuditInfo.mAuditingNickname;
        if (StringUtils.isNotEmpty(nickname)) {
            window.setNickname(nickname);
            String msg = ConfigReader.getValue("usercenter_censor_nick");
            if (StringUtils.isEmpty(msg)) {
                ResourceStrings strings = ThemeManager.getInstance().theme;
                msg = ResourceStrings.getString(R.string.account_mgmt_update_nickname_error_tips);
            }
            window.setNicknameTip(msg);
        }
    }

    /**
     * The mine tab shows the audit icon while the avatar is under audit; null is passed otherwise.
     */
    private void updateProfileAvatar() {
        if (mineTabPage != null) {
            if (AccountService.getInstance().mAvatarAuditing) {
                Bitmap icon = ThemeManager.getInstance().theme.getBitmap("account_avatar_audit_icon.png");
                mineTabPage.setAvatar(icon);
            } else {
                mineTabPage.setAvatar(null);
            }
        }
    }

    @Override
    public void onBack() {
        // Back is ignored while the main frame is on top, so the root window is never popped.
        if (this.mWindowManager.getCurrentWindow() instanceof MainFrame) {
            return;
        }
        this.mWindowManager.popWindow(true);
    }

    @Override
    public void onWindowStateChanged(AbstractWindow window, byte windowState) {
        super.onWindowStateChanged(window, windowState);
        // The upload window goes full screen in states 1 and 2 and leaves full screen in states 3
        // and 5; other windows are not affected.
        switch (windowState) {
            case 1:
            case 2:
                if (window instanceof AvatarUploadWindow) {
                    this.mWindowManager.setFullScreen(true);
                }
                break;
            case 3:
            case 5:
                if (window instanceof AvatarUploadWindow) {
                    this.mWindowManager.setFullScreen(false);
                }
                break;
        }
        LoginNavigator navigator = this.mNavigator;
        switch (windowState) {
            // State 7 on a MineWindow resets the navigator's login state.
            case 7:
                if (window instanceof MineWindow) {
                    navigator.reset();
                }
                break;
        }
    }

    @Override
    public void onVisibilityChanged(boolean visibility) {
        // The navigator resumes on every visibility change, before the MineWindow check.
        mNavigator.resume();
        if (visibility) {
            AbstractWindow top = this.mWindowManager.getCurrentWindow();
            // When becoming visible with a MineWindow on top, the superclass is told false while
            // it is editing. Otherwise switchMode is called with its current mode and the
            // superclass is told true.
            if (top instanceof MineWindow) {
                if (top.isEditing()) {
                    super.onVisibilityChanged(false);
                    return;
                } else {
                    top.switchMode(((MineWindow) top).mode);
                    super.onVisibilityChanged(true);
                    return;
                }
            }
        }
        super.onVisibilityChanged(visibility);
    }

    @Override
    public boolean onKeyEvent(AbstractWindow window, int keyCode, KeyEvent event) {
        // Keys are not handled while the main frame is on top.
        if (this.mWindowManager.getCurrentWindow() instanceof MainFrame) {
            return false;
        }
        return super.onKeyEvent(window, keyCode, event);
    }

    @Override
    public void openChangeNickname() {
        NicknameEditWindow window = new NicknameEditWindow(mContext, this);
        window.setTitle(ThemeUtil.getString(R.string.account_mgmt_change_nickname));
        // 1001 is the tag that onInputConfirmed receives back when the user confirms.
        window.mType = 1001;
        window.mCallback = this;
        // The current nickname is pre-filled only when an account exists and every nested input
        // view is present.
        DataBundle user = AccountService.getInstance().getCurrentAccount();
        if (user != null) {
            String nickname = user.mNickname;
            if (window.mInputPanel != null) {
                NicknameInputPanel panel = window.mInputPanel;
                if (panel.mInputView != null) {
                    NicknameInputView inputView = panel.mInputView;
                    if (inputView.mEditText != null) {
                        inputView.mEditText.setText(nickname);
                    }
                }
            }
        }

        this.mWindowManager.pushWindow(window, true);
    }

    @Override
    public void onInputConfirmed(String value, int tag) {
        ProfileEditWindow window = getTopEditWindow();
        switch (tag) {
            // The editor shows the new nickname before the server answers. NICKNAME_OK then shows
            // the audited or confirmed nickname, and NICKNAME_FAILED restores the old one.
            case 1001:
                if (window != null) {
                    window.setNickname(value);
                }
                LoginManager.getInstance().updateNickname(value);
                break;
        }
    }

    /**
     * Both menu selection and dialog dismissal end in refreshProfile, which pauses the mine page.
     */
    @Override
    public void onMenuSelected(int event) {
        refreshProfile();
    }

    @Override
    public void onDialogDismissed() {
        refreshProfile();
    }

    /**
     * Does nothing until the mine page has been created.
     */
    private void refreshProfile() {
        if (mineTabPage != null) {
            MineTabPage.onPausePage();
        }
    }
}
