package com.uc.config.param;

import com.uc.param.service.ConfigStore;

/** Reads the stored configuration message of a parameter, as bytes. */
public final class ParamManager {

    private ParamManager() {
    }

    public static byte[] getParam(String key) {
        return ConfigStore.readConfig(key);
    }
}
