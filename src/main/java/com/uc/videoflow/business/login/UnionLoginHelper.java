/*
 * Manages sign-in through the union SDK, with a web-login fallback. loginType starts as UNION, and
 * the callback classes switch it to WEB on certain SDK failure codes. After that, login() opens
 * the web login by message and isLogin() reads the stored token setting. Tokens from the SDK
 * callbacks and from parseTaobaoParams are written to the same settings key that isLogin() reads.
 * lastLogoutTime is set by UnionLogoutReloadCallback and cleared by UnionLoginReloadCallback.
 */
package com.uc.videoflow.business.login;

import android.app.Activity;

import com.alimama.tunion.sdk.ITUnionLoginService;
import com.alimama.tunion.sdk.TUnionSDK;
import com.uc.base.secure.EncryptHelper;
import com.uc.base.secure.EncryptKey;
import com.uc.base.system.SystemHelper;
import com.uc.base.system.context.ContextHolder;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.encode.EncodeUtils;
import com.uc.base.util.text.StringUtils;
import com.uc.framework.FrameworkManager;
import com.uc.framework.MessageIds;
import com.uc.settings.SettingsModel;

import java.io.UnsupportedEncodingException;

public final class UnionLoginHelper extends ThrottledClickBase {

    private static UnionLoginHelper instance = null;

    /**
     * 返回UnionLoginHelper实例
     * @return UnionLoginHelper实例
     */
    public static UnionLoginHelper getInstance() {
        if (instance == null) {
            instance = new UnionLoginHelper();
        }
        return instance;
    }

    /**
     * UNION is 1 and WEB is 2; these are the only values the shown code stores in loginType.
     */
    public static final class LoginType {
        public static final int UNION;
        public static final int WEB;
        private static final int[] ALL_TYPES;

        static {
            UNION = 1;
            WEB = 2;
            ALL_TYPES = new int[]{UNION, WEB};
        }

        protected LoginType() {
        }
    }

    /**
     * Chooses between the SDK and the web path in login() and isLogin().
     */
    public int loginType;
    /**
     * Called with the token map once a login succeeds, and with null by parseTaobaoParams.
     */
    public LoginCallback listener;
    public String token;
    /**
     * Milliseconds when the last logout succeeded, or 0 after a later login.
     */
    public long lastLogoutTime;

    public UnionLoginHelper() {
        this.loginType = LoginType.UNION;
    }

    /**
     * 登录处理
     */
    public final void login() {
        // A click refused by the throttle does nothing beyond the tip.
        if (!isRapidClick()) {
            if (this.loginType == LoginType.UNION) {
                ITUnionLoginService service = (ITUnionLoginService) TUnionSDK.getService(ITUnionLoginService.class);
                if (service != null) {
                    // ContextHolder.mContext must be an Activity here, or the cast throws
                    // ClassCastException.
                    service.showLogin((Activity) ContextHolder.mContext, new UnionLoginCallback(this));
                }
            } else {
                FrameworkManager.getInstance().sendMessage(MessageIds.SHOW_LOGIN);
            }
        }
    }

    /**
     * 是否已登录
     * @return 登录状态
     */
    public final boolean isLogin() {
        if (this.loginType == LoginType.UNION) {
            ITUnionLoginService service = (ITUnionLoginService) TUnionSDK.getService(ITUnionLoginService.class);
            // With the SDK path, being logged in also needs a non-null user id, not just the SDK's
            // own flag.
            return service != null && service.isLogin() && service.getUserId() != null;
        }
        // With the web path, any non-empty stored token counts as logged in.
        return !StringUtils.isEmpty(SettingsModel.getStringValue("E6E4F19336166569D5060D4650515DE7"));
    }

    /**
     * 构建签名
     * @param token 待签名令牌
     * @return 签名令牌
     */
    public static String buildSignature(String token) {
        // Tokens shorter than 12 characters, or null ones, give an empty string.
        if (!StringUtils.isEmpty(token) && token.length() >= 12) {
            // For "abcdefgh1234" the key text is "abcdefgh" + "34" = "abcdefgh34"; its MD5 digest
            // string is encrypted with the primary key and Base64-encoded with flag 8.
            String keyPart1 = token.substring(0, 8);
            String keyPart2 = token.substring(token.length() - 2);
            byte[] rawData = null;
            try {
                String digest = EncodeUtils.md5((keyPart1 + keyPart2).getBytes("UTF-8"));
                if (digest != null) {
                    rawData = EncryptHelper.encrypt(digest.getBytes("UTF-8"), EncryptKey.PRIMARY);
                }
            } catch (UnsupportedEncodingException e) {
                ExceptionHandler.handleSilently();
            }
            if (rawData != null) {
                return EncodeUtils.base64Encode(rawData, 8);
            }
        }
        return "";
    }

    /**
     * params needs at least three elements. params[2] is saved before any decoding, so it is kept
     * even when decoding later fails and false is returned.
     */
    public final boolean parseTaobaoParams(String[] params) {
        try {
            SettingsModel.setStringValue("A39FC6BE7E422AF65474E48C04E10348", params[2]);
            byte[] resultBytes = EncodeUtils.base64Decode(params[0].getBytes("utf-8"));
            if (resultBytes != null) {
                resultBytes = SystemHelper.getInstance().nativeM9Decode(resultBytes);
                if (resultBytes != null) {
                    String result = new String(resultBytes, "utf-8");
                    int findStart = result.indexOf("&uid=");
                    if (findStart != -1) {
                        // The first six characters are skipped, the length of a "token=" prefix;
                        // for "token=abc&uid=42" this gives token "abc" and uid "42".
                        String token = result.substring(6, findStart);
                        String uid = result.substring(findStart + 5);// &uid=
                        SettingsModel.setStringValue("E6E4F19336166569D5060D4650515DE7", token);
                        SettingsModel.setStringValue("4F9D6F421CA16898BC0012417B3E05BC", uid);
                        StringBuilder stringBuilder = new StringBuilder(" parseTaobaoParams ");
                        stringBuilder.append(token);
                        stringBuilder.append(" ");
                        stringBuilder.append(uid);
                        SettingsModel.setBoolean("95AB8BB03418D0CBC3CED12FAF5238F5", true);
                        if (this.listener != null) {
                            this.listener.onSuccess(null);
                        }
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, including a short array or a missing "&uid=", ends here or falls
            // through to false, and the listener is not told.
            ExceptionHandler.handleSilently();
        }
        return false;
    }
}
