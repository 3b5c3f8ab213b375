package com.uc.infoflow.sdk.core.config.base;

import com.uc.sdk.core.common.net.base.UrlConfig;

/**
 * Configuration of the feed network layer: the server it talks to.
 */
public final class InfoFlowConfig {
    private static final InfoFlowConfig INSTANCE = new InfoFlowConfig();

    private InfoFlowConfig() {
    }

    public static InfoFlowConfig getInstance() {
        return INSTANCE;
    }

    public String getServerUrl() {
        return UrlConfig.getInstance().getUrl();
    }
}
