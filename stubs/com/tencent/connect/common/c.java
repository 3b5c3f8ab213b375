// Stand-in for the QQ SDK's activity-result router (com.tencent.connect.common): no QQ screen is ever started, so no result is pending.
package com.tencent.connect.common;

import android.content.Intent;

import com.tencent.tauth.IUiListener;

public class c {
    private static final c INSTANCE = new c();

    public static c ct() {
        return INSTANCE;
    }

    /** Hands an activity result to the listener waiting for it; false when none is waiting. */
    public boolean a(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
