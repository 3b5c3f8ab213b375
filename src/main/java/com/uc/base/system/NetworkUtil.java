package com.uc.base.system;

/** {@link NetworkState} under the name the channel and share code use. */
public final class NetworkUtil extends NetworkState {
    private NetworkUtil() {
    }

}
