package com.uc.videoflow.base.jsinject;

/**
 * The holder class creates the single instance on first use, and class initialization makes that
 * thread-safe.
 */
public final class BridgeSingleton {

    public static final class SingletonHolder {
        private static final BridgeSingleton INSTANCE = new BridgeSingleton();

        public static BridgeSingleton getInstance() {
            return INSTANCE;
        }
    }

    private BridgeSingleton() {
    }
}
