package com.uc.common.config;

import com.uc.param.UcParamService;

/** Instance reads of the server parameters in {@link UcParamService}. */
public final class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public String getValue(String key) {
        return UcParamService.getInstance().get(key);
    }
}
