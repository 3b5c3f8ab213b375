package com.uc.usdata.server;

/** A parameter server: its type (0 main, 1 sub) and address. */
public final class UsServer {
    public final int serverType;
    public final String address;
    /** When the last update was asked of this server (ms), 0 before the first. */
    public long lastRequestTime;

    public UsServer(int serverType, String address) {
        this.serverType = serverType;
        this.address = address;
    }
}
