// Stand-in for a QQ SDK share entry (com.tencent.connect.c): sharing through QQ is not available here.
package com.tencent.connect.c;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class d {
    private final QQToken token;

    public d(QQToken token) {
        this.token = token;
    }

    /** Shares the bundle's content; the stand-in has no QQ client, so the listener hears an error. */
    public void c(Activity activity, Bundle params, IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError(-1, "QQ share is not available", null));
        }
    }
}
