/*
 * Looks up installed package info through the application context's PackageManager. The singleton
 * accessor returns a shared instance, but the lookup itself is static.
 */
package com.uc.base.system;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.uc.base.system.context.ContextManager;

/** Looks up installed packages. */
public final class PackageUtil {
    private static PackageUtil sInstance;

    private PackageUtil() {
    }

    /**
     * The instance is created lazily under the class lock, and the same object is returned on
     * every call.
     */
    public static synchronized PackageUtil getInstance() {
        if (sInstance == null) {
            sInstance = new PackageUtil();
        }
        return sInstance;
    }

    /** The installed package's info, or null when it is not installed. */
    public static PackageInfo getPackageInfo(String packageName) {
        Context context = ContextManager.getApplicationContext();
        if (context == null || packageName == null) {
            return null;
        }
        try {
            // Flags of 0 ask for basic info only. An unknown package gives NameNotFoundException,
            // which maps to null.
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
