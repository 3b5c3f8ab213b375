/*
 * Turns replies to WeChat sign-in requests into LoginCallback calls on the owner's listener. When
 * no listener is set, every reply is dropped.
 */
package com.uc.videoflow.business.login;

import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.network.RequestHandle;
import com.uc.network.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

final class WeChatResponseListener implements ResponseListener {
    /**
     * 初始化
     */
    WeChatResponseListener(WeChatLoginHelper owner) {
        this.owner = owner;
    }

    final WeChatLoginHelper owner;

    /**
     * Network errors are reported to the listener as onFailure(null).
     */
    @Override
    public final void onError(int errorCode, String errorMsg, RequestHandle request) {
        if (this.owner.listener != null) {
            this.owner.listener.onFailure(null);
        }
    }

    @Override
    public final void onResponse(RequestHandle request, byte[] bytes) {
        if (this.owner.listener != null) {
            // A reply with no body counts as failure.
            if (bytes == null) {
                this.owner.listener.onFailure(null);
            } else {
                String response = new String(bytes);
                try {
                    // Parsing success is reported even if the map lacks keys, since
                    // parseLoginResult swallows missing-key errors.
                    JSONObject jsonObject = new JSONObject(response);
                    this.owner.listener.onSuccess(WeChatLoginHelper.parseLoginResult(jsonObject));
                    new StringBuilder("Token =").append(jsonObject.toString());
                } catch (JSONException e) {
                    // Text that is not a JSON object is reported as onFailure(null), the same as a
                    // network error.
                    ExceptionHandler.handleSilently();
                    this.owner.listener.onFailure(null);
                }
            }
        }
    }
}
