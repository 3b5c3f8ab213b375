package com.uc.config;

import com.uc.param.UcParamService;

/** Page addresses the server hands out as parameters, looked up by name. */
public final class UrlConfig {

    private UrlConfig() {
    }

    public static String getUrl(String key) {
        return UcParamService.getInstance().get(key);
    }
}
