package com.uc.config.model;

/** One text item of a host list message. */
public final class HostEntry {
    private final String host;

    public HostEntry(String host) {
        this.host = host;
    }

    public String getHost() {
        return host;
    }
}
