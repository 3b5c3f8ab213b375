// Stand-in for the QQ SDK's log (com.tencent.open.a): writes to the Android log.
package com.tencent.open.a;

import android.util.Log;

public final class f {

    private f() {
    }

    public static void c(String tag, String message) {
        Log.i(tag, message);
    }
}
