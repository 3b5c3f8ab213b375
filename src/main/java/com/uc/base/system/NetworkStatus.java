package com.uc.base.system;

/** {@link NetworkState} under the name the free-flow requests use. */
public final class NetworkStatus extends NetworkState {
    private NetworkStatus() {
    }

}
