package com.uc.base.secure;

import android.content.Context;

import com.uc.base.system.context.ContextManager;

/** Loads (or on the first run makes) the app's keys, off the main thread. */
public final class SecureInitTask implements Runnable {
    private final Context context;

    public SecureInitTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        EncryptHelper.init(context != null ? context : ContextManager.getApplicationContext());
    }
}
