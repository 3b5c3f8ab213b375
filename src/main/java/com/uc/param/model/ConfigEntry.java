package com.uc.param.model;

/** One item of a configuration list: a single text such as "package:id". */
public final class ConfigEntry {
    private final String host;

    public ConfigEntry(String host) {
        this.host = host;
    }

    public String getHost() {
        return host;
    }
}
