/*
 * Handles the result of the union SDK's login page that UnionLoginHelper.login opens. Success
 * chains into a token fetch through UnionTokenCallback. Failure code 10005 switches the helper to
 * web login.
 */
package com.uc.videoflow.business.login;

import com.alimama.tunion.sdk.ITUnionLoginService;
import com.alimama.tunion.sdk.TUnionGetTokenCallBack;
import com.alimama.tunion.sdk.TUnionLoginCallback;
import com.alimama.tunion.sdk.TUnionSDK;
import com.uc.framework.FrameworkManager;
import com.uc.framework.MessageIds;

final class UnionLoginCallback implements TUnionLoginCallback {
    UnionLoginCallback(UnionLoginHelper unionLoginHelper) {
        this.owner = unionLoginHelper;
    }

    final UnionLoginHelper owner;

    @Override
    public final void onFailure(int code, String message) {
        StringBuilder stringBuilder = new StringBuilder("onFailure:");
        stringBuilder.append(code);
        stringBuilder.append(" ");
        stringBuilder.append(message);
        // After code 10005, loginType stays WEB, so later login() and isLogin() calls use the web
        // path and the stored token instead of the SDK.
        if (code == 10005) {
            this.owner.loginType = UnionLoginHelper.LoginType.WEB;
            FrameworkManager.getInstance().sendMessage(MessageIds.SHOW_LOGIN);
        }
    }

    @Override
    public final void onSuccess() {
        UnionLoginHelper unionLoginHelper = this.owner;
        // If the SDK returns no login service, the token fetch is skipped and the owner's listener
        // is never called.
        TUnionGetTokenCallBack callback = new UnionTokenCallback(unionLoginHelper);
        ITUnionLoginService service = (ITUnionLoginService) TUnionSDK.getService(ITUnionLoginService.class);
        if (service != null) {
            service.getToken(callback);
        }
    }
}
