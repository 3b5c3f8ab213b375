package com.uc.videoflow.business.share;

import com.uc.videoflow.base.jsinject.JsCallbackManager;

import org.json.JSONObject;

/** Keeps the share data a page answered to "biz.onShare" under the request's token. */
final class JsShareCallback implements JsCallbackManager.Callback {
    final ShareController controller;
    final String token;

    JsShareCallback(ShareController controller, String token) {
        this.controller = controller;
        this.token = token;
    }

    @Override
    public void onResult(JSONObject result) {
        controller.pendingToken = token;
        controller.pendingShareData = result;
    }
}
