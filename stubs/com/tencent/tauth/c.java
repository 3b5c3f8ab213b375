// Stand-in for the QQ sign-in SDK's client (com.tencent.tauth): holds the auth entry; no session ever opens.
package com.tencent.tauth;

import android.content.Context;

import com.tencent.connect.b.m;

public class c {
    public final m pM;

    protected c(String appId, Context context) {
        pM = new m(appId);
    }

    /** True only with a token and an open id, which the stand-in never receives. */
    public boolean isSessionValid() {
        return pM.pH.b != null && pM.pH.c != null;
    }
}
