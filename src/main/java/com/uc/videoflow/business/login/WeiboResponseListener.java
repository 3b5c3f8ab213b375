/*
 * Turns replies to Weibo HTTP requests into LoginCallback calls on the owner's listener. A
 * successful parse gives a map from parseUserInfo.
 */
package com.uc.videoflow.business.login;

import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.network.RequestHandle;
import com.uc.network.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

final class WeiboResponseListener implements ResponseListener {
    /**
     * 初始化
     */
    WeiboResponseListener(WeiboLoginHelper weiboLoginHelper) {
        this.owner = weiboLoginHelper;
    }

    final WeiboLoginHelper owner;

    @Override
    public final void onError(int errorCode, String errorMsg, RequestHandle request) {
        // The listener is called here without the null check that onResponse makes, so it must be
        // set before a request is sent.
        this.owner.listener.onFailure(null);
    }

    @Override
    public final void onResponse(RequestHandle request, byte[] responseBytes) {
        if (this.owner.listener != null) {
            // A reply with no body counts as failure.
            if (responseBytes == null) {
                this.owner.listener.onFailure(null);
            } else {
                String response = new String(responseBytes);
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    // Success is reported whenever the text is a JSON object, even if
                    // parseUserInfo returns an empty map.
                    this.owner.listener.onSuccess(WeiboLoginHelper.parseUserInfo(jsonObj));
                    StringBuilder stringBuilder = new StringBuilder("Token =");
                    stringBuilder.append(jsonObj.toString());
                } catch (JSONException e) {
                    ExceptionHandler.handleSilently();
                    this.owner.listener.onFailure(null);
                }
            }
        }
    }
}
