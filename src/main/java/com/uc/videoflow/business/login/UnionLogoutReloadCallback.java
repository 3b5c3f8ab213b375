/*
 * Handles a logout started from a web page. On success it reloads the page, records when the
 * logout happened, and broadcasts LOGOUT_SUCCESS. Failures are ignored.
 */
package com.uc.videoflow.business.login;

import com.alimama.tunion.sdk.TUnionLogoutCallback;
import com.uc.framework.FrameworkManager;
import com.uc.framework.MessageIds;
import com.uc.webview.export.WebView;

public final class UnionLogoutReloadCallback implements TUnionLogoutCallback {
    final UnionLoginHelper owner;
    final WebView webView;

    /**
     * 初始化
     */
    public UnionLogoutReloadCallback(UnionLoginHelper unionLoginHelper, WebView webView) {
        this.owner = unionLoginHelper;
        this.webView = webView;
    }

    @Override
    public final void onSuccess() {
        if (this.webView != null) {
            this.webView.reload();
        }
        // The UnionLoginReloadCallback resets this to 0 on the next successful login.
        this.owner.lastLogoutTime = System.currentTimeMillis();
        FrameworkManager.getInstance().sendMessage(MessageIds.LOGOUT_SUCCESS);
    }

    @Override
    public final void onFailure(int code, String message) {
    }
}
