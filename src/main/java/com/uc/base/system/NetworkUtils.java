package com.uc.base.system;

/** {@link NetworkState} under the name InfoFlowController uses. */
public final class NetworkUtils extends NetworkState {
    private NetworkUtils() {
    }

}
