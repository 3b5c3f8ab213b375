/*
 * Receives the token after an SDK login started by login(). It stores the token and passes it to
 * the owner's listener. Code -101 switches the owner to web login instead.
 */
package com.uc.videoflow.business.login;

import com.alimama.tunion.sdk.TUnionGetTokenCallBack;
import com.uc.framework.FrameworkManager;
import com.uc.framework.MessageIds;
import com.uc.settings.SettingsModel;

import java.util.HashMap;

final class UnionTokenCallback implements TUnionGetTokenCallBack {
    UnionTokenCallback(UnionLoginHelper unionLoginHelper) {
        this.owner = unionLoginHelper;
    }

    final UnionLoginHelper owner;

    @Override
    public final void onSuccess(String token) {
        // A null token gives no callback at all, neither success nor failure.
        if (token != null) {
            HashMap hashMap = new HashMap();
            hashMap.put("TOKEN", token);
            hashMap.put("NAME", "1006");
            // Written under the same key isLogin() checks for the web path, so the web check also
            // sees this token.
            SettingsModel.setStringValue("E6E4F19336166569D5060D4650515DE7", token);
            this.owner.listener.onSuccess(hashMap);
        }
    }

    @Override
    public final void onFailure(int code, String message) {
        StringBuilder stringBuilder = new StringBuilder("TUnionGetTokenCallBack failed:");
        stringBuilder.append(code);
        stringBuilder.append(" ");
        stringBuilder.append(message);
        // Like code 10005 in UnionLoginCallback, this sets WEB for later calls and opens the web
        // login at once.
        if (code == -101) {
            this.owner.loginType = UnionLoginHelper.LoginType.WEB;
            FrameworkManager.getInstance().sendMessage(MessageIds.SHOW_LOGIN);
        }
    }
}
