package com.uc.config.param;

import com.uc.param.service.ConfigStore;

/** The stored bytes of a configuration message, by key. */
public final class ParamStore {

    private ParamStore() {
    }

    public static byte[] getData(String key) {
        return ConfigStore.readConfig(key);
    }
}
