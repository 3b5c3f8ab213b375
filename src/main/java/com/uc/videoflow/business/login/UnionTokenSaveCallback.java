/*
 * Saves the token fetched after a web-page login. The token is broadcast as LOGIN_SUCCESS with a
 * map of TOKEN and NAME "1006", then stored. A null token and any failure are ignored.
 */
package com.uc.videoflow.business.login;

import com.alimama.tunion.sdk.TUnionGetTokenCallBack;
import com.uc.framework.FrameworkManager;
import com.uc.framework.MessageIds;
import com.uc.settings.SettingsModel;

import java.util.HashMap;

final class UnionTokenSaveCallback implements TUnionGetTokenCallBack {
    UnionTokenSaveCallback(UnionLoginHelper unionLoginHelper) {
        owner = unionLoginHelper;
    }

    final UnionLoginHelper owner;

    @Override
    public final void onSuccess(String token) {
        if (token != null) {
            HashMap hashMap = new HashMap();
            hashMap.put("TOKEN", token);
            hashMap.put("NAME", "1006");
            // The message goes out before the token is stored, so a receiver that reads the
            // setting at once may still see the old value.
            FrameworkManager.getInstance().sendMessageWithArgs(MessageIds.LOGIN_SUCCESS, 0, 0, hashMap);
            SettingsModel.setStringValue("E6E4F19336166569D5060D4650515DE7", token);
        }
    }

    @Override
    public final void onFailure(int code, String message) {
    }
}
