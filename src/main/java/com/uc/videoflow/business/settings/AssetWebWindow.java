/*
 * Shows a bundled HTML page in a web view under a given title. The page is loaded from the app's
 * assets by prefixing the relative path given to the constructor, such as
 * setting/lp_agreement.html, with the android_asset file URL. The web view is created through
 * WebWindowManager and torn down when the window reports state 7.
 */
package com.uc.videoflow.business.settings;

import android.content.Context;

import com.uc.framework.DefaultWindow;
import com.uc.framework.WindowCallbacks;
import com.uc.framework.WindowStyle;
import com.uc.videoflow.webcontent.webwindow.WebWindowManager;
import com.uc.webview.export.WebView;

public final class AssetWebWindow extends DefaultWindow {
    private String mUrl;
    private WebView mWebView;

    public AssetWebWindow(Context ctx, WindowCallbacks wm, String windowTitle, String assetsResUrl) {
        super(ctx, wm, WindowStyle.Type.DEFAULT);
        mUrl = assetsResUrl;
        setTitle(windowTitle);
        mWebView = WebWindowManager.createWebView(ctx);
        mBaseLayer.addView(mWebView, getContentLayoutParams());
        mWebView.loadUrl("file:///android_asset/" + mUrl);
    }

    @Override
    protected final void onStateChanged(byte state) {
        if (mWebView != null) {
            switch (state) {
                case 1:
                    mWebView.getCoreView().invalidate();
                    break;
                // History and cache are cleared and the view is paused before destroy. The web
                // view must not be used after this state.
                case 7:
                    mWebView.clearHistory();
                    mWebView.clearCache(true);
                    mWebView.onPause();
                    mWebView.destroy();
                    break;
                default:
                    break;
            }
            super.onStateChanged(state);
        }
    }
}
