/*
 * Builds javascript: URL strings that pass sign-in data to a web page. wrapJavascript puts code
 * inside a function that runs at once, and buildLoginScript fills a template's placeholders with
 * an encrypted payload, a signature and the escaped nickname. buildLoginScript returns null when
 * any argument is empty or when either derived value comes out empty. Both are static, so the
 * lazily created singleton holds no state they use.
 */
package com.uc.videoflow.business.login;

import android.text.TextUtils;

import com.uc.base.secure.EncryptHelper;
import com.uc.base.secure.EncryptKey;
import com.uc.base.system.SystemUtil;
import com.uc.base.util.encode.EncodeUtils;
import com.uc.base.util.text.StringUtils;

public final class LoginScriptBuilder {
    private static LoginScriptBuilder instance = null;

    /**
     * 工厂方法创建
     * @return LoginScriptBuilder实例
     */
    public static LoginScriptBuilder getInstance() {
        if (instance == null) {
            instance = new LoginScriptBuilder();
        }
        return instance;
    }

    private LoginScriptBuilder() {
    }

    /**
     * 登录包装javascript代码
     * @param originalJavaScript 原始javascript代码
     * @return 登录javascript代码
     */
    public static String wrapJavascript(String originalJavaScript) {
        if (TextUtils.isEmpty(originalJavaScript)) {
            return null;
        }
        // For example "a();" becomes "javascript:\r\n(function(){\r\na();\r\n})();\r\n", so the
        // caller's statements run in their own scope.
        return "javascript:\r\n(function(){\r\n" + originalJavaScript + "\r\n})();\r\n";
    }

    /**
     * 构建登录脚本
     * @param token 用户令牌
     * @param uid 用户id
     * @param nickname 昵称
     * @return 构建登录脚本
     */
    public static String buildLoginScript(String uuid, String template, String token, String uid, String nickname) {
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(uid) || TextUtils.isEmpty(uuid) || TextUtils.isEmpty(template) || TextUtils.isEmpty(nickname)) {
            return null;
        }
        String securityToken;
        // A uuid of fewer than six characters gives no signature, and so the whole method returns
        // null.
        if (!StringUtils.isEmpty(uuid) && uuid.length() >= 6) {
            String ipAlias = null;
            if (StringUtils.isEmpty(null)) {
                ipAlias = "";
            }
            // With uuid "abcdefg" the signed text is "abcde", then token, uid and nickname, then
            // "g": the first five and last characters of the uuid.
            String rawStr = uuid.substring(0, 5) + token + uid + nickname + ipAlias + uuid.substring(uuid.length() - 1);
            // The MD5 digest string of that text is encrypted with the primary key and
            // Base64-encoded with flag 2; this becomes the ##SIGN_WG## value.
            securityToken = EncodeUtils.base64Encode(EncryptHelper.encrypt(EncodeUtils.md5(rawStr.getBytes()).getBytes(), EncryptKey.PRIMARY), 2);
        } else {
            securityToken = null;
        }
        if (TextUtils.isEmpty(securityToken)) {
            return null;
        }
        // The payload is the query-style text "token=…&uid=…&nickname=…", encrypted and encoded
        // the same way as the signature.
        String blend = EncodeUtils.base64Encode(EncryptHelper.encrypt(("token=" + token + "&uid=" + uid + "&nickname=" + nickname).getBytes(), EncryptKey.PRIMARY), 2);
        if (TextUtils.isEmpty(blend)) {
            return null;
        }
        // 替换占位符
        String tmpScript = StringUtils.replace(template, "##RESULT##", "success");
        // Payload and signature are Base64 text, so they are substituted without further escaping.
        tmpScript = StringUtils.replace(tmpScript, "##KPS_WG##", blend);
        tmpScript = StringUtils.replace(tmpScript, "##SIGN_WG##", securityToken);
        // The nickname goes into the template as an escaped JavaScript string (its % too, as the
        // script is loaded as a javascript: URL), while ##RESULT## is always "success".
        tmpScript = StringUtils.replace(tmpScript, "##NICKNAME##", StringUtils.replace(SystemUtil.escape(nickname), "%", "%25"));
        return tmpScript;
    }
}
