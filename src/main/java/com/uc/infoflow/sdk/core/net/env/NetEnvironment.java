package com.uc.infoflow.sdk.core.net.env;

import com.uc.infoflow.sdk.core.config.base.InfoFlowConfig;
import com.uc.videoflow.sdk.adapter.NetworkAdapter;

/**
 * The network layer's environment: the host's network adapter and the configuration.
 */
public final class NetEnvironment {
    public NetworkAdapter adapter;
    public InfoFlowConfig config;

    public static final class Holder {
        private static final NetEnvironment INSTANCE = new NetEnvironment();

        public static NetEnvironment getInstance() {
            return INSTANCE;
        }
    }

    private NetEnvironment() {
    }
}
