package com.uc.base.system;

/** {@link NetworkState} under the name the traffic window uses. */
public final class NetworkHelper extends NetworkState {
    private NetworkHelper() {
    }

}
