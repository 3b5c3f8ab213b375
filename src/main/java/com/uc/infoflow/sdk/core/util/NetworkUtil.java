/*
 * Answers connection queries by asking the network adapter held in NetEnvironment.
 */
package com.uc.infoflow.sdk.core.util;

import com.uc.infoflow.sdk.core.net.env.NetEnvironment;
import com.uc.videoflow.sdk.adapter.NetworkAdapter;

/**
 * Connection state as the host's network adapter reports it.
 */
public final class NetworkUtil {
    private NetworkUtil() {
    }

    public static boolean isWifi() {
        return adapter().isWifi();
    }

    public static boolean isConnected() {
        return adapter().isConnected();
    }

    static NetworkAdapter adapter() {
        // When no adapter is set, a new default NetworkAdapter is built on each call; nothing is
        // cached, so an adapter set later takes effect at once.
        NetworkAdapter adapter = NetEnvironment.Holder.getInstance().adapter;
        return adapter != null ? adapter : new NetworkAdapter();
    }
}
