/*
 * Handles a login started from a web page. On success it reloads that page, clears the owner's
 * logout time and fetches the token so UnionTokenSaveCallback can store and broadcast it. Failures
 * are ignored.
 */
package com.uc.videoflow.business.login;

import com.alimama.tunion.sdk.ITUnionLoginService;
import com.alimama.tunion.sdk.TUnionLoginCallback;
import com.alimama.tunion.sdk.TUnionSDK;
import com.uc.webview.export.WebView;

public final class UnionLoginReloadCallback implements TUnionLoginCallback {
    final UnionLoginHelper owner;
    final WebView webView;

    /**
     * 初始化
     */
    public UnionLoginReloadCallback(UnionLoginHelper unionLoginHelper, WebView webView) {
        this.owner = unionLoginHelper;
        this.webView = webView;
    }

    @Override
    public final void onSuccess() {
        // The WebView may be null, and then only the token fetch runs.
        if (this.webView != null) {
            this.webView.reload();
        }
        UnionLoginHelper unionLoginHelper = this.owner;
        // Clearing the logout time records that a logout is no longer the latest event.
        unionLoginHelper.lastLogoutTime = 0;
        ITUnionLoginService service = (ITUnionLoginService) TUnionSDK.getService(ITUnionLoginService.class);
        if (service != null) {
            // If the SDK gives no login service, the token is not fetched or saved.
            service.getToken(new UnionTokenSaveCallback(unionLoginHelper));
        }
    }

    @Override
    public final void onFailure(int code, String message) {
    }
}
