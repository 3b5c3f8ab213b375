/*
 * Reports the outcome of the Weibo authorization done through the share service to the owner's
 * listener. Both outcomes clear the owner's loggingIn flag first.
 */
package com.uc.videoflow.business.login;

import android.os.Bundle;

import com.uc.videoflow.business.share.platform.ShareRequest;
import com.uc.videoflow.business.share.platform.ShareResultListener;

import java.util.HashMap;

final class WeiboShareListener implements ShareResultListener {
    /**
     * 初始化
     */
    WeiboShareListener(WeiboLoginHelper owner) {
        this.owner = owner;
    }

    final WeiboLoginHelper owner;

    @Override
    public final void onShareFailure(ShareRequest request) {
        // The flag is cleared before the listener runs, so the listener sees isLoggingIn() as
        // false.
        this.owner.loggingIn = false;
        HashMap param = new HashMap();
        param.put("NAME", "1002");
        // The failure map carries the request's stage as text, with ACTION "LOGIN" and NAME
        // "1002".
        param.put("ERROR", String.valueOf(request.stage));
        param.put("ACTION", "LOGIN");
        this.owner.listener.onFailure(param);
    }

    @Override
    public final void onShareSuccess(ShareRequest request) {
        this.owner.loggingIn = false;
        // With no extras, the flag is cleared but the listener is never called.
        if (request.extras != null) {
            LoginCallback listener = this.owner.listener;
            Bundle bundle = request.extras;
            HashMap param;
            if (bundle == null) {
                param = null;
            } else {
                param = new HashMap();
                param.put("TOKEN", bundle.getString("access_token"));
                param.put("NAME", "1002");
            }
            listener.onSuccess(param);
        }
    }
}
