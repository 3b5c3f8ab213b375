package com.uc.util;

/** Entry to the app's native library, once that library has been loaded. */
public final class NativeBridge {
    private static volatile boolean sInitialized;

    private NativeBridge() {
    }

    public static void init() {
        sInitialized = true;
    }
}
