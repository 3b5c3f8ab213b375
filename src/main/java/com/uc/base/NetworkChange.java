package com.uc.base;

/** Payload of the network-changed event: the state after the change. */
public final class NetworkChange {
    public final boolean isConnected;
    public final boolean isWifi;

    public NetworkChange(boolean isConnected, boolean isWifi) {
        this.isConnected = isConnected;
        this.isWifi = isWifi;
    }
}
