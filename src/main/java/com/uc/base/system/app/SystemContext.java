package com.uc.base.system.app;

import android.os.Environment;

import com.uc.base.system.context.ContextManager;

/** {@link ContextManager} under the name the emotion store uses, plus its storage check. */
public final class SystemContext extends ContextManager {
    public static boolean storageAvailable;

    private SystemContext() {
    }

    /** Records whether external storage is mounted for writing. */
    public static boolean checkStorage() {
        storageAvailable = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        return storageAvailable;
    }
}
