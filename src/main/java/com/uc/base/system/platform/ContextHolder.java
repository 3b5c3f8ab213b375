package com.uc.base.system.platform;

import android.content.Context;

/** The context of the running local HTTP service; set on its create, cleared on its destroy. */
public final class ContextHolder {
    public static Context mContext;

    private ContextHolder() {
    }
}
