// Stand-in for the Taobao union SDK's entry (com.alimama.tunion.sdk): no Taobao account can be reached, so nobody is ever signed in;
// the SDK's sign-in answers that it must go through the web sign-in (code 10005), token requests fail.
package com.alimama.tunion.sdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebView;

public final class TUnionSDK {
    static final int ERROR_UNAVAILABLE = -1;
    static final String UNAVAILABLE = "Taobao sign-in is not available";
    /** The SDK's own sign-in can't run here: the caller is to use its web sign-in. */
    static final int NEED_WEB_LOGIN = 10005;

    private static final ITUnionLoginService LOGIN = new ITUnionLoginService() {
        @Override
        public boolean isLogin() {
            return false;
        }

        @Override
        public String getUserId() {
            return null;
        }

        @Override
        public String getNick() {
            return null;
        }

        @Override
        public void getToken(TUnionGetTokenCallBack callback) {
            if (callback != null) {
                callback.onFailure(ERROR_UNAVAILABLE, UNAVAILABLE);
            }
        }

        @Override
        public void showLogin(Activity activity, TUnionLoginCallback callback) {
            if (callback != null) {
                callback.onFailure(NEED_WEB_LOGIN, UNAVAILABLE);
            }
        }

        /** Nobody is signed in, so signing out always succeeds. */
        @Override
        public void logout(Activity activity, TUnionLogoutCallback callback) {
            if (callback != null) {
                callback.onSuccess();
            }
        }

        /** No page of the SDK was opened here, so no sign-in or trade waits for the result: it is logged and left. */
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            android.util.Log.i("TUnionSDK", "onActivityResult " + requestCode + " " + resultCode + ": nothing pending");
        }
    };

    private static final ITUnionTradeService TRADE = new ITUnionTradeService() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
        }
    };

    private TUnionSDK() {
    }

    /** The service of the given type, or null for a type the SDK does not offer. */
    public static Object getService(Class type) {
        if (type == ITUnionLoginService.class) {
            return LOGIN;
        }
        if (type == ITUnionTradeService.class) {
            return TRADE;
        }
        return null;
    }
}
