/*
 * Singleton whose availability check is the connection state that NetworkUtil gets from the host's
 * adapter.
 */
package com.uc.infoflow.sdk.core.util;

/**
 * Whether the network can be used now.
 */
public final class NetworkMonitor {
    private static final NetworkMonitor INSTANCE = new NetworkMonitor();

    private NetworkMonitor() {
    }

    public static NetworkMonitor getInstance() {
        return INSTANCE;
    }

    public boolean isAvailable() {
        return NetworkUtil.isConnected();
    }
}
