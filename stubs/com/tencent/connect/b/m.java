// Stand-in for the QQ sign-in SDK's auth entry (com.tencent.connect.b): sign-in is not available here.
package com.tencent.connect.b;

import android.app.Activity;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class m {
    public final QQToken pH;

    public m(String appId) {
        pH = new QQToken(appId);
    }

    /** Starts a sign-in; the stand-in has no QQ client, so the listener hears an error at once. */
    public int a(Activity activity, String scope, IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError(-1, "QQ sign-in is not available", null));
        }
        return -1;
    }
}
