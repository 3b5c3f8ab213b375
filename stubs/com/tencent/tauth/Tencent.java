// Stand-in for the QQ sign-in SDK's entry (com.tencent.tauth.Tencent) over the client stand-in.
package com.tencent.tauth;

import android.content.Context;

public class Tencent extends c {

    private Tencent(String appId, Context context) {
        super(appId, context);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }
}
